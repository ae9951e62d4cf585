package app.tiles3

import atom.Atom
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

data class ShowcaseCarouselPlaylistTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    private val backgroundImageUrl: AdTrackingObserver.ShowcaseBackgroundImage,
    override val titleLogoUrl: String?,
    override val title: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    override val sponsorAd: SponsorAd?,
    override val additionalMetadata: AdTrackingObserver.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val totalItems: Int?,
    val atomId: Atom.Id
) : AdTrackingObserver {

    /**
     * The background image is held privately as backgroundImageUrl and exposed only through this
     * override, so the AdTrackingObserver contract sees it as backgroundImages. Being a data
     * class, equals, hashCode and copy still use the constructor name backgroundImageUrl.
     */
    override val backgroundImages: AdTrackingObserver.ShowcaseBackgroundImage
        get() = backgroundImageUrl

}
