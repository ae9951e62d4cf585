/*
 * Carries display data for a programme tile that resumes playback; stream position and duration
 * are both nullable, so any progress drawn from them must allow for absence.
 */
package app.tiles3

import java.time.Duration
import ui.common.AgeRatingUiModel
import ui.common.OverrideImageError

data class ProgrammeContinueWatchingTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError> = emptySet(),
    val title: String?,
    val streamPosition: Duration?,
    val duration: Duration?,
    val availabilityInfo: AssetAvailabilityInfo?,
    val moreOptions: Boolean,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,
    val showCyviZa: Boolean,
) : TileUiModel
