package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel
import java.time.Duration

/**
 * A showcase carousel tile representing a clip.
 */
data class ShowcaseCarouselClipTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: LiveEventTileUiModel.BackgroundImages,
    val titleLogoUrl: String?,
    override val title: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val sponsorAd: SponsorAd?,
    val additionalMetadata: LiveEventTileUiModel.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val duration: Duration?,

    val category: String?
) : LiveEventTileUiModel {

}
