/*
 * Tile data that combines a live event's stream stage, airing and badge flags with an optional
 * duration, playback position, availability and age rating.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import ui.common.AgeRatingUiModel

@Instrumented
data class SingleLiveEventContinueWatchingTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val category: String?,
    val stage: StreamAvailability,
    val isLiveAiring: Boolean,
    val showPremiumBadge: Boolean,
    val duration: Duration?,
    val streamPosition: Duration?,
    val availabilityInfo: AssetAvailabilityInfo?,
    val ageRating: AgeRatingUiModel?,
    val showCyviZa: Boolean
) : TileUiModel
