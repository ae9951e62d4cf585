/*
 * Immutable data for one linear channel tile that is both a TileUiModel and a ServiceKeyHolder,
 * combining tracking fields with a service key and a broadcast window.
 */
package app.tiles3

import ui.common.AgeRatingUiModel
import java.time.Instant

/**
 * The start and end Instants are required; title, season and episode may each be null.
 */
data class LinearChannelTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val serviceKey: String,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val scheduleItemId: String?,
    val title: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val startTime: Instant,
    val endTime: Instant,
    val showPremiumBadge: Boolean,
    val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?
) : TileUiModel, ServiceKeyHolder
