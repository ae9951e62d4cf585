/*
 * Carries an episode tile's data for TileUiModel; unlike the 16:9 variant it lacks title and
 * channel fields, adds a moreOptions flag and needs overrideImageErrors passed explicitly.
 */
package app.tiles3

import ui.common.AgeRatingUiModel
import ui.common.OverrideImageError

data class EpisodeTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError>,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val showPremiumBadge: Boolean,
    val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?
) : TileUiModel
