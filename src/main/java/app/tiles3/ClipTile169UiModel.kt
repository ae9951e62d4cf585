/*
 * Immutable tile data for a clip: background image, optional title, duration and category, plus a
 * premium-badge flag.
 */
package app.tiles3

import java.time.Duration

data class ClipTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val duration: Duration?,
    val category: String?,
    val showPremiumBadge: Boolean,
) : TileUiModel
