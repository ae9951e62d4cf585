/*
 * Display data for a tile showing a title, series, season and episode numbers, channel logo and
 * name, age rating and premium badge, usable as both TileUiModel and TileModel, with id2 answered
 * from serviceKey.
 */
package app.tiles3

import ui.common.AgeRatingUiModel

data class EpgVodTileUiModel(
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
    val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val showPremiumBadge: Boolean,
) : TileUiModel, TileModel {
    /** The TileModel id2 is the service key. */
    override val id2: String
        get() = serviceKey
}
