/*
 * Holds the display data for a vertical video tile and adapts it to the ShowcaseTileUiModel2
 * contract. Each overridden getter reads straight from one constructor field, so instances made
 * with copy() keep both views in step.
 */
package app.tiles3

import java.time.Instant
import app.collections.ui.PlaybackPreviewDataUiModel

data class DefaultVerticalVideoTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    val railAtomId: String,
    override val title: String?,
    val itemsCount: Int,
    val backgroundImageUrl: ShowcaseTileUiModel2.BackgroundImageUrl,
    val lastAddedTime: Instant?,
    val playbackPreviewData: PlaybackPreviewDataUiModel?,
) : ShowcaseTileUiModel2 {
    override val backgroundImage: ShowcaseTileUiModel2.BackgroundImageUrl
        get() = backgroundImageUrl
    override val titleLogoUrl: String
        get() = railAtomId
    /**
     * Null when no preview data was supplied; the interface then sees null too.
     */
    override val progressInfo: PlaybackPreviewDataUiModel?
        get() = playbackPreviewData
    override val startTime: Instant?
        get() = lastAddedTime
}
