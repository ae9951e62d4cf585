/*
 * Immutable collection hub tile data: id, tracking metadata, background image and an optional
 * title.
 */
package app.tiles3

data class CollectionHubTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
) : TileUiModel
