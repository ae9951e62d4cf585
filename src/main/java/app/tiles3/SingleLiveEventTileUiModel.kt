/*
 * Carries display data for a single live event tile, implementing TileUiModel; its stage comes
 * from StreamAvailability and is held separately from the isLiveAiring flag.
 */
package app.tiles3

import ui.common.AgeRatingUiModel

data class SingleLiveEventTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val category: String?,
    val stage: StreamAvailability,
    val isLiveAiring: Boolean,
    val showPremiumBadge: Boolean,
    val moreOptions: Boolean,
    val medalEvent: Boolean,
    val ageRating: AgeRatingUiModel?,
) : TileUiModel
