/*
 * Trackable tile type whose nested image URL carries fallback URLs, empty by default.
 */
package app.tiles3

interface ImageTileUiModel : TrackableItem {
    data class BackgroundImageUrl(
        val url: String?,
        val fallbackUrls: List<String> = emptyList(),
    )
}
