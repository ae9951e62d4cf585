package app.tiles3

/**
 * Wraps a [TileUiModel] together with a landscape scene image; id and tracking metadata
 * come from the wrapped tile.
 */
data class NumberedTileUiModel(
    val landscapeSceneImageUrl: SceneImageUrl,
    val tileUiModel: TileUiModel,
    val hasTrailer: Boolean,
) : TrackableItem {
    data class SceneImageUrl(
        val url: String?,
        val fallbackUrls: List<String>,
    )

    /**
     * Delegated on each read, so it always matches the wrapped tile.
     */
    override val trackingMetadata get() = tileUiModel.trackingMetadata

    /**
     * Shares the wrapped tile's id, so both count as one tracked item.
     */
    override val id get() = tileUiModel.id
}
