/*
 * Immutable tile data carrying tracking, image, episode, channel, badge and age-rating fields; it
 * implements both TileModel and TileUiModel, so one object serves either role.
 */
package app.tiles3

import ui.common.AgeRatingUiModel

/**
 * Tiles with the same serviceKey share an id2 even when their other fields differ.
 */
data class EpgVodTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val serviceKey: String,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,

): TileModel, TileUiModel {
    /** The TileModel id2 is the service key. */
    override val id2: String
        get() = serviceKey
}
