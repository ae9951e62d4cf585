/*
 * Immutable data for one Vod tile as a TileUiModel, with titles, badges and download state.
 */
package app.tiles3

import ui.common.OverrideImageError

/**
 * Callers may omit overrideImageErrors and isDownloadedAsset, which default to an empty set and
 * false; fallbackTitle sits beside the nullable title.
 */
data class VodTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError> = emptySet(),
    val title: String?,
    val fallbackTitle: String?,
    val tuneInBadge: TuneInBadgeUiModel?,
    val showPremiumBadge: Boolean,
    val moreOptions: Boolean,
    val isDownloadedAsset: Boolean = false
) : TileUiModel
