/*
 * Display data for a showcase carousel tile of a linear programme: title and logo, call-to-action
 * set, sponsor ad, extra metadata, episode numbers and channel branding. It serves three tile
 * interfaces at once, mapping id2 to serviceKey and availability to stage.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

data class ShowcaseCarouselEpgLinearTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: LiveEventTileUiModel.BackgroundImages,
    override val title: String?,
    val titleLogoUrl: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    override val serviceKey: String,
    val sponsorAd: OnPlatformPromotionAdUiModel?,
    val additionalMetadata: LiveEventTileUiModel.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val stage: Availability,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val channelLogoUrl: String?,
    val channelName: String?,
) : LiveEventTileUiModel, TileModel, TileModel.ProgrammeTileModel {
    /** The TileModel id2 is the service key. */
    override val id2: String
        get() = serviceKey
    /**
     * Forwards stage, so the two can never disagree.
     */
    override val availability: Availability
        get() = stage
}
