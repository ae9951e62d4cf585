/*
 * Describes a live-stories rail tile and adapts it to the showcase tile interface. Getters after
 * the constructor expose its own fields under the interface's names, so showcase code can read
 * background, logo, progress and start time without knowing this class. A sealed type separates
 * live, replay and none states, and only the live state carries an unseen-items flag.
 */
package app.tiles3

import app.collections.ui.PlaybackPreviewDataUiModel
import java.time.Instant

data class LiveStoriesTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    val railAtomId: String,
    override val title: String?,
    val itemsCount: Int,
    val backgroundImageUrl: ShowcaseTileUiModel2.BackgroundImageUrl,
    val lastAddedTime: Instant?,
    val playbackPreviewData: PlaybackPreviewDataUiModel?,
    val type: LiveStoriesType,
) : ShowcaseTileUiModel2 {
    /**
     * Each override below forwards to a constructor field, so both names always read the same
     * value; for example, startTime returns lastAddedTime.
     */
    override val backgroundImage: ShowcaseTileUiModel2.BackgroundImageUrl
        get() = backgroundImageUrl
    override val titleLogoUrl: String
        get() = railAtomId
    override val progressInfo: PlaybackPreviewDataUiModel?
        get() = playbackPreviewData
    override val startTime: Instant?
        get() = lastAddedTime

    /**
     * Builds a new instance in which every argument defaults to this object's value, so
     * copyWith(itemsCount = 3) changes only the count and keeps every other field.
     */
    fun copyWith(
        id: TrackableItem.Id = this.id,
        trackingMetadata: TrackableItem.TrackingMetadata = this.trackingMetadata,
        railAtomId: String = this.railAtomId,
        title: String? = this.title,
        itemsCount: Int = this.itemsCount,
        backgroundImageUrl: ShowcaseTileUiModel2.BackgroundImageUrl = this.backgroundImageUrl,
        lastAddedTime: Instant? = this.lastAddedTime,
        playbackPreviewData: PlaybackPreviewDataUiModel? = this.playbackPreviewData,
        type: LiveStoriesType = this.type,
    ):LiveStoriesTileUiModel {
        return LiveStoriesTileUiModel(
            id = id,
            trackingMetadata = trackingMetadata,
            railAtomId = railAtomId,
            title = title,
            itemsCount = itemsCount,
            backgroundImageUrl = backgroundImageUrl,
            lastAddedTime = lastAddedTime,
            playbackPreviewData = playbackPreviewData,
            type = type
        )
    }

    /**
     * Because the set of states is closed, when-expressions over type can be exhaustive. Replay
     * and None are singletons, while two Live values are equal only when their flags match.
     */
    sealed class LiveStoriesType {
        data object Replay: LiveStoriesType()
        data object None: LiveStoriesType()
        data class Live(
            val hasNewUnseenItems: Boolean
        ): LiveStoriesType()
    }
}
