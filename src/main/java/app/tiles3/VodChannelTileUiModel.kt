/*
 * Holds one tile's display state, combining the identity, tracking, image and service key that
 * TileUiModel and ServiceKeyHolder require with optional episode details and display flags.
 */
package app.tiles3

import ui.common.AgeRatingUiModel

/**
 * Data class equality compares all twelve constructor values, including the nullable ones.
 */
internal data class VodChannelTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    override val serviceKey: String,
    val scheduleItemId: String?,
    val title: String?,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val showPremiumBadge: Boolean,
    val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
) : TileUiModel, ServiceKeyHolder
