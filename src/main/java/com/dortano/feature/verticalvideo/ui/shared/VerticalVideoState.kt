package com.dortano.feature.verticalvideo.ui.shared

import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.emptyItemList
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import com.dortano.ui.arch.UiState
import kotlin.time.Duration

/**
 * Every field has a default, so an empty instance is a valid starting state with no collections,
 * no player states, focus at index 0 and sound unmuted.
 */
public data class VerticalVideoState(

    /**
     * The loaded carousels/collections of items.
     */
    val collections: LazyItemList<VerticalCollectionUiModel> = emptyItemList(),

    /**
     * The states of the player engine.
     */
    val playerEngineStates: Map<ViewId, QueueState> = emptyMap(),

    /**
     * The states of the player content ratings.
     */
    val playerContentRatingStates: Map<ViewId, PlayerContentRatingState> = emptyMap(),

    /**
     * The state of the media tracks menu.
     */
    val mediaTracksState: MediaTracksState = MediaTracksState(),

    /**
     * The currently in focus all in one.
     */
    val inFocusObject: InFocusObject = InFocusObject(),

    /**
     * The start index to jump for a collection.
     */
    val collectionStartIndex: Int = 0,

    /**
     * The start index to jump for a asset under for a collection.
     */
    val innerStartIndexes: Map<Id, Int> = emptyMap(),

    /**
     * The state representing if the items are muted or not.
     */
    val isMuted: Boolean = false,

    /**
     * The amount of pages that exceed the visible screen size.
     */
    val playlistPagerBeyondViewportPageCount: Int = 0,

    /**
     * Whether the more actions menu is open.
     */
    val isMoreActionsMenuOpen: Boolean = false,

    /**
     * The state that represents if the user is scrubbing the video.
     */
    val scrubbingState: ScrubbingState = ScrubbingState.NotScrubbing,

    /**
     * The state that represents if the UI is currently being obstructed **by another UI**.
     */
    val isObstructed: Boolean = false,

) : UiState {

    public sealed interface ScrubbingState {

        public data object NotScrubbing : ScrubbingState

        /**
         * Carries the in-progress scrub position; offset and progress are kept together so both
         * clear at once when switching back to NotScrubbing.
         */
        public data class Scrubbing(
            val offset: Double,
            val progress: Duration,
        ) : ScrubbingState
    }

    /**
     * Defaults describe a closed menu with zero vertical offset, which is the state used until a
     * collection opens the tracks menu.
     */
    public data class MediaTracksState(
        val tracksMenuVisibility: TracksMenuVisibility = TracksMenuVisibility.None,
        val verticalOffset: Int = 0,
    ) {
        public sealed interface TracksMenuVisibility {
            public data class VisibleAtIndex(public val collectionIndex: Int) : TracksMenuVisibility
            public data object None : TracksMenuVisibility
            /**
             * Returns a lambda bound to this visibility value, so callers can test each collection
             * index without knowing the subtype; with None every index tests false.
             */
            public fun indexPredicate(): (Int) -> Boolean = {
                isVisibleAtIndex(collectionIndex = it)
            }

            private fun isVisibleAtIndex(collectionIndex: Int): Boolean {
                // A None value, or a VisibleAtIndex holding a different index, gives false; only
                // an exact match of the stored collection index counts as visible.
                return this is VisibleAtIndex && this.collectionIndex == collectionIndex
            }
        }
    }

    /**
     * Holder for the values of the current in focus information playerId, collection, etc.
     */
    public data class InFocusObject(
        val playerId: ViewId? = null,
        val collection: VerticalCollectionUiModel? = null,
        val item: VerticalCollectionUiModel.Item? = null,
        val collectionIndex: Int = 0,
        val innerItemIndex: Int = 0,
    )
}
