/*
 * Holds the display data for one VOD tile in a showcase carousel, as an implementation of
 * LiveEventTileUiModel. Content-specific details sit in a Metadata value, which is one of the
 * three nested data classes.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel
import ui.common.OverrideImageError

/**
 * Only hasTrailer and the two image-error sets have defaults, so every other field must be passed,
 * even when null.
 */
data class ShowcaseCarouselVodTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: LiveEventTileUiModel.BackgroundImages,
    val titleLogoUrl: String?,
    override val title: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val sponsorAd: OnPlatformPromotionAdUiModel?,
    val additionalMetadata: LiveEventTileUiModel.AdditionalMetadata?,
    override val hasTrailer: Boolean = false,
    val overrideImageErrorsShowcase34: Set<OverrideImageError> = emptySet(),
    val overrideImageErrorsShowcase: Set<OverrideImageError> = emptySet(),
    val tuneInBadge: TuneInBadgeUiModel?,
    val channelName: String?,
    val channelLogoUrl: String?,
    val metadata: Metadata,
) : LiveEventTileUiModel {

    /**
     * Has no members, so readers must check the concrete type before reading any field.
     */
    interface Metadata {}

    /**
     * Only this type carries a year.
     */
    data class ProgrammeMetadata(
        val ratingIconType: FreshnessRating?,
        val ratingIconUrl: String?,
        val rating: Int?,
        val category: String?,
        val year: Int?,
    ) : Metadata

    /**
     * Same rating fields as ProgrammeMetadata, with a season count instead of a year.
     */
    data class SeriesMetadata(
        val ratingIconType: FreshnessRating?,
        val ratingIconUrl: String?,
        val rating: Int?,
        val category: String?,
        val numberOfSeasons: Int?,
    ) : Metadata

    /**
     * Has no rating fields, unlike the other two types.
     */
    data class EpisodeMetadata(
        val episodeName: String?,
        val category: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
    ) : Metadata
}
