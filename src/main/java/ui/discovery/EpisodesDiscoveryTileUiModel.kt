/*
 * Turns an Episode into the values an episode tile shows. The id, age rating, artwork URL,
 * subtitle and progress are all worked out from the private asset once, when the model is built.
 */
package ui.discovery

import artwork.findLandscapeOrTile
import app.catalog2.Episode
import app.catalog2.LinkedEpisodesMarker

data class EpisodesDiscoveryTileUiModel(
    val title: String,
    val showPremiumBadge: Boolean,
    val isCurrentlyPlaying: Boolean,
    private val asset: Episode,
) : ContentItem {
    override val id = ContentItem.Id(asset.id)
    val ageRating = asset.ageRating?.let { ContentItem.AgeRating(it.display, it.pictogram) }
    /**
     * No fallback URLs are given, so the list stays empty. The URL is null when no landscape or
     * tile image is found.
     */
    val backgroundImageUrl = ContentItem.BackgroundImageUrl(findLandscapeOrTile(asset.images)?.url)
    val subtitle = asset.getTileStringWithSlashesInsteadOfColons()

    // Fraction watched, cut down to whole percent by the integer division.
    val progress: Float? = asset.streamPosition?.let {
        val duration = asset.duration?.durationSeconds
        if (duration != null) {
            // With position 150 and duration 600: 150*100 = 15000, then /600 = 25, then /100f =
            // 0.25.
            it * 100 / duration / 100f
        } else {
            // A missing duration gives null progress, the same as a missing position.
            null
        }
    }

    override suspend fun <T> transform(transformer: suspend (LinkedEpisodesMarker) -> T): T {
        return transformer(asset)
    }

    override fun hasPremiumBadge(): Boolean {
        return showPremiumBadge
    }
}
