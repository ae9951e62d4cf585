/*
 * Holds the display data for a trailer tile as an immutable TileUiModel whose title and
 * fallbackTitle may both be null.
 */
package app.tiles3

data class TrailerTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val fallbackTitle: String?,
    val moreOptions: Boolean,
) : TileUiModel
