/*
 * Holds the display state for a linear channel tile: a scheduled item with its airing window,
 * channel branding, optional season and episode numbers, and badge flags.
 */
package app.tiles3

import java.time.Instant
import ui.common.AgeRatingUiModel

/**
 * The id, tracking metadata, background image and service key come from TileUiModel and
 * ServiceKeyHolder; startTime and endTime are never null.
 */
data class LinearChannelTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    override val serviceKey: String,
    val scheduleItemId: String?,
    val title: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val startTime: Instant,
    val endTime: Instant,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,
) : TileUiModel, ServiceKeyHolder
