/*
 * Holds the data for a showcase tile that features one live event, and implements the showcase
 * tile interface. Most display fields default to null or false, so a caller must pass only the id,
 * tracking metadata, background images and the permissions flag. copyWith rebuilds the object
 * field by field, using the current values as defaults.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

data class ShowcaseSingleLiveEventTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: ShowcaseTileUiModel.BackgroundImages,
    override val titleLogoUrl: String? = null,
    override val title: String? = null,
    override val synopsis: String? = null,
    override val cta: CollectionsCtaSetUiModel? = null,
    override val ageRating: AgeRatingUiModel? = null,
    override val sponsorAd: OnPlatformPromotionAdUiModel? = null,
    override val hasTrailer: Boolean = false,

    val contentExperienceFeatures: List<String> = listOf(),
    val hasContentPermissions: Boolean,
): ShowcaseTileUiModel {

    /**
     * Returns a new instance in which copyWith(hasTrailer = true) keeps all other fields. A field
     * added to the constructor must also be added here, or, if it has a default, every copy falls
     * back to that default.
     */
    fun copyWith(
        id: TrackableItem.Id = this.id,
        trackingMetadata: TrackableItem.TrackingMetadata = this.trackingMetadata,
        backgroundImageUrl: ShowcaseTileUiModel.BackgroundImages = this.backgroundImageUrl,
        titleLogoUrl: String? = this.titleLogoUrl,
        title: String? = this.title,
        synopsis: String? = this.synopsis,
        cta: CollectionsCtaSetUiModel? = this.cta,
        ageRating: AgeRatingUiModel? = this.ageRating,
        sponsorAd: OnPlatformPromotionAdUiModel? = this.sponsorAd,
        hasTrailer: Boolean = this.hasTrailer,
        contentExperienceFeatures: List<String> = this.contentExperienceFeatures,
        hasContentPermissions: Boolean = this.hasContentPermissions,
    ) = ShowcaseSingleLiveEventTileUiModel(
        id = id,
        trackingMetadata = trackingMetadata,
        backgroundImageUrl = backgroundImageUrl,
        titleLogoUrl = titleLogoUrl,
        title = title,
        synopsis = synopsis,
        cta = cta,
        ageRating = ageRating,
        sponsorAd = sponsorAd,
        hasTrailer = hasTrailer,
        contentExperienceFeatures = contentExperienceFeatures,
        hasContentPermissions = hasContentPermissions,
    )
}
