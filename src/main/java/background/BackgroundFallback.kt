package background

/**
 * The background shown when the products page carries no background image of its own: one
 * landscape image url and its description (either may be missing).
 */
data class BackgroundFallback(
    val landscape: String?,
    val description: String?,
)
