/*
 * Common contract for discovery tiles: a typed id, a premium-badge flag, and access to the tile's
 * asset only through transform.
 */
package ui.discovery

import app.catalog2.LinkedEpisodesMarker

interface ContentItem {
    val id: Id

    /**
     * Passes the tile's asset to the caller's function and returns that function's result.
     */
    suspend fun <T> transform(transformer: suspend (LinkedEpisodesMarker) -> T): T

    fun hasPremiumBadge(): Boolean

    data class AgeRating(
        val text: String?,
        val pictogramUrl: String?
    )

    data class BackgroundImageUrl(
        val url: String?,
        val fallbackUrls: List<String> = emptyList()
    )

    @JvmInline
    value class Id(val value: String)
}
