package app.labels

/**
 * Background image URLs of the authentication pages, one per form factor and orientation that
 * has an image (a landscape phone has none).
 */
data class AuthenticationBackground(
    val portraitPhone: String,
    val portraitTablet: String,
    val landscapeTablet: String,
)
