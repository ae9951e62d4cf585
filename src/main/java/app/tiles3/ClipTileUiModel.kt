/*
 * Immutable clip tile state: id, tracking metadata, background image, optional title and category,
 * premium-badge and more-options flags.
 */
package app.tiles3

data class ClipTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val category: String?,
    val showPremiumBadge: Boolean,
    val moreOptions: Boolean,
) : TileUiModel
