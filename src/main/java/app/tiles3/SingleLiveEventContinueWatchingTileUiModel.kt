/*
 * Immutable display data for a continue-watching tile of one live event, combining stream stage,
 * live flag, position, duration and badge flags.
 */
package app.tiles3

import java.time.Duration
import ui.common.AgeRatingUiModel

/**
 * streamPosition and duration are each nullable, so progress drawn from them must allow either to
 * be absent.
 */
data class SingleLiveEventContinueWatchingTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val category: String?,
    val stage: StreamAvailability,
    val isLiveAiring: Boolean,
    val streamPosition: Duration?,
    val duration: Duration?,
    val moreOptions: Boolean,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,
) : TileUiModel
