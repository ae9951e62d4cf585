/*
 * Turns a Programme into the values a recommendation tile shows. The fan and critic rating and the
 * badge flag come from the caller, not from the asset.
 */
package ui.discovery

import app.catalog.tile.ArtworkType
import app.catalog.tile.findByArtworkType
import app.catalog.tile.findPlacementTagText
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme

data class RecommendationsDiscoveryTileUiModel(
    val showPremiumBadge: Boolean,
    val fanCriticRating: FanCriticRating?,
    private val asset: Programme,
) : ContentItem {
    override val id = ContentItem.Id(asset.id)
    /**
     * Uses only the NonTitleArt169 artwork. The URL is null if the programme has none.
     */
    val backgroundImageUrl = ContentItem.BackgroundImageUrl(asset.images.findByArtworkType(ArtworkType.NonTitleArt169)?.url)
    /**
     * A missing title becomes an empty string, so description is never null.
     */
    val description = asset.title ?: ""
    val ageRating = asset.ageRating?.let { ContentItem.AgeRating(it.display, it.pictogram) }
    /**
     * Passes the genres and placement tags to findPlacementTagText to get the subtitle text.
     */
    val subtitle = asset.genreList.findPlacementTagText(asset.placementTags)
    /**
     * rating holds the programme's year; the fan or critic score is in fanCriticRating.
     */
    val rating = asset.year

    override suspend fun <T> transform(transformer: suspend (LinkedEpisodesMarker) -> T): T {
        return transformer(asset)
    }

    override fun hasPremiumBadge(): Boolean {
        return showPremiumBadge
    }

    data class FanCriticRating(
        val iconUrl: String,
        val rating: Int
    )
}
