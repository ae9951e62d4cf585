/*
 * Immutable tile data for a scheduled live item, carrying stream availability, a live-airing flag,
 * optional schedule info and an optional sponsor promotion.
 */
package app.tiles3

import app.collections.ui.ScheduleInfo

data class LiveScheduleTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    val backgroundImageUrl: ImageTileUiModel.BackgroundImageUrl,
    val title: String?,
    val fallbackTitle: String?,
    val sponsorAds: OnPlatformPromotionAdUiModel?,
    val liveInfo: StreamAvailability,
    val eventTitle: String?,
    val subGenre: String,
    val isLiveAiring: Boolean,
    val scheduleInfo: ScheduleInfo?,
    val moreOptions: Boolean,
) : ImageTileUiModel
