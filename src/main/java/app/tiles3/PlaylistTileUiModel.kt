/*
 * Immutable display data for a playlist tile, with the TileUiModel fields first and then
 * playlist-specific text and flags.
 */
package app.tiles3

data class PlaylistTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val eyebrowLabelKey: String?,
    val moreOptions: Boolean,
) : TileUiModel
