/*
 * Holds the display data for an episode tile under the TileUiModel contract; apart from the
 * premium-badge flag and image errors, every added field is nullable, so renderers must handle
 * absent values.
 */
package app.tiles3

import ui.common.AgeRatingUiModel
import ui.common.OverrideImageError

/**
 * The internal constructor allows creation only from code in the same module.
 */
data class EpisodeTile169UiModel internal constructor(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError> = emptySet(),
    val seriesName: String?,
    val episodeName: String?,
    val title: String?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,
    val category: String?
) : TileUiModel
