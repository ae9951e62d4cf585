package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * A showcase carousel tile representing a collection hub.
 */
data class ShowcaseCarouselCollectionHubTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: AdTrackingObserver.BackgroundImages,
    override val titleLogoUrl: String?,
    override val title: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    override val sponsorAd: SponsorAd?,
    val additionalMetadata: AdTrackingObserver.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val isHub: Boolean,
    val placementTag: String?,
) : AdTrackingObserver {
}
