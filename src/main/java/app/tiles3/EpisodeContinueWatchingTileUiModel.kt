/*
 * Holds the display data for a continue-watching episode tile as an immutable value that
 * implements TileUiModel, so its id, tracking metadata and background image URL come from that
 * shared interface.
 */
package app.tiles3

import ui.common.AgeRatingUiModel
import ui.common.OverrideImageError
import java.time.Duration

/**
 * Series name, season, episode, stream position and duration are all nullable, so a tile can be
 * built without any of them.
 */
data class EpisodeContinueWatchingTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError>,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val streamPosition: Duration?,
    val duration: Duration?,
    val availabilityInfo: AssetAvailabilityInfo?,
    val moreOptions: Boolean,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,
    val showCyviZa: Boolean,
) : TileUiModel
