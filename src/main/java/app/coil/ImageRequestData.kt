package app.coil

/**
 * Data holder for a custom Coil image request, including the primary source
 * and its fallback sources.
 */
data class ImageRequestData(
    val source: ImageSource,
    val fallbackSources: List<ImageSource>,
)
