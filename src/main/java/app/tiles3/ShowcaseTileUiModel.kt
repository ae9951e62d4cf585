/*
 * Showcase tile contract: trackable title, logo, synopsis, call-to-action, age rating, sponsor ad
 * and trailer flag, plus compact and medium background images with separate fallback lists.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

interface ShowcaseTileUiModel : TrackableItem {
    override val id: TrackableItem.Id

    val title: String?
    val titleLogoUrl: String?

    val synopsis: String?

    val cta: CollectionsCtaSetUiModel?

    val ageRating: AgeRatingUiModel?

    val hasTrailer: Boolean

    /**
     * Null as a whole or per size; fallback URLs are kept separately for each size.
     */
    val backgroundImageUrl: BackgroundImages?

    val sponsorAd: SponsorAd?

    data class BackgroundImages(
        val compact: BackgroundImageUrl?,
        val medium: BackgroundImageUrl?,
        val fallbacks: Fallbacks,
    ) {
        data class BackgroundImageUrl(
            val url: String?,
            val typesUsed: List<String>?,
        )

        data class Fallbacks(
            val compact: List<String>,
            val medium: List<String>,
        )
    }
}
