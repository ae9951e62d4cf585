package app.tiles3

/**
 * Title and eyebrow label key are both nullable; the tile must render without either.
 */
data class PlaylistTileUiModel(
    override val id: ContentId,
    override val trackingMetadata: TrackingMetadata,
    override val backgroundImageUrl: BackgroundImageUrl,
    val title: String?,
    val eyebrowLabelKey: String?,
    val moreOptions: Boolean,
) : TileUiModel
