/*
 * Holds the display data for one episode tile with playback progress. It implements TileUiModel
 * through its id, tracking metadata and background image URL, and leaves most fields nullable so a
 * tile can be built from partial metadata.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import ui.common.AgeRatingUiModel
import ui.common.OverrideImageError

/**
 * As a data class, its equality and copy cover every constructor field, including streamPosition
 * and duration.
 */
@Instrumented
data class EpisodeContinueWatchingTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError>,
    val seriesName: String?,
    val episodeName: String?,
    val title: String?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val streamPosition: Duration?,
    val duration: Duration?,
    val availabilityInfo: AssetAvailabilityInfo?,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,
    val category: String?,
    val showCyviZa: Boolean,
) : TileUiModel
