/*
 * Declares every event the vertical video UI can emit as a single sealed hierarchy rooted in
 * UiEvent2. Events are grouped by concern: panel, sound, player, dialog, seeking, and player
 * attachment and focus. Each group is its own sealed interface, so a `when` over one group can be
 * exhaustive without covering the others. Events without data are data objects, and events with
 * data are data classes, so all of them compare by value.
 */
package com.dortano.feature.verticalvideo.ui.shared

import app.error2.AppError
import app.audio.Track
import app.playback.ViewIdProvider
import com.dortano.player.ui.ViewId
import com.dortano.ui.arch.UiEvent2

/**
 * Mutually exclusive list of events that can be performed in the VerticalVideo UI.
 */
sealed interface VerticalVideoEvent : UiEvent2 {

    /**
     * Close the VerticalVideo UI.
     */
    data object Close : VerticalVideoEvent

    sealed interface PanelEvent : VerticalVideoEvent {
        data object Close : PanelEvent
        data object Open : PanelEvent
    }

    sealed interface SoundEvent : VerticalVideoEvent {
        data object SoundButtonClick : SoundEvent
        data object VolumeUpClick : SoundEvent
    }

    data object HorizontalSwipe : VerticalVideoEvent
    data object VerticalSwipe : VerticalVideoEvent
    data object Share : VerticalVideoEvent

    /**
     * Carries both the two indices and the collection and item objects themselves; nothing here
     * checks that they agree.
     */
    data class InFocusItemReportEvent(
        val viewId: ViewId,
        val collectionIndex: Int,
        val innerItemIndex: Int,
        val collection: VerticalCollectionUiModel,
        val item: VerticalCollectionUiModel.Item
    ) : VerticalVideoEvent

    sealed interface PlayerEvent : VerticalVideoEvent {
        data object ButtonClick : PlayerEvent
        data object DismissClick : PlayerEvent

        /**
         * mediaTrack is nullable, so a click can be reported with no track.
         */
        data class TrackClick(
            val viewId: ViewId,
            val mediaTrack: Track?
        ) : PlayerEvent

        data class SubtitlesVerticalOffset(val verticalOffset: Int) : PlayerEvent
    }

    sealed interface DialogEvent : VerticalVideoEvent {
        data object CancelClick : DialogEvent

        /**
         * Only the OK path carries the AppError; CancelClick has no payload.
         */
        data class OkClick(val playbackError: AppError) : DialogEvent
    }

    sealed interface PlaybackSeekEvent : VerticalVideoEvent {

        sealed interface ScrubEvent : PlaybackSeekEvent {
            data object OnStart : ScrubEvent
            /**
             * During scrubbing the offset is always present, but OnStop accepts null.
             */
            data class OnScrubbing(val offset: Double) : ScrubEvent
            data class OnStop(val offset: Double?) : ScrubEvent
        }

        sealed interface SkipEvent : PlaybackSeekEvent {

            /**
             * Used by Start and End; Middle carries no content type.
             */
            enum class SkippedContentType {
                Clip,
                Playlist
            }

            data class Start(val skippedContent: SkippedContentType) : SkipEvent
            data object Middle : SkipEvent
            data class End(val skippedContent: SkippedContentType) : SkipEvent
        }
    }

    sealed interface PlayerAttachEvent : VerticalVideoEvent {
        /**
         * activeIndex is not checked against the size of ids.
         */
        data class Attach(
            val playerControllerHolder: ViewIdProvider,
            val collection: VerticalCollectionUiModel,
            val ids: List<String>,
            val activeIndex: Int
        ) : PlayerAttachEvent

        data class Detach(val viewId: ViewId) : PlayerAttachEvent

        /**
         * Each subtype overrides viewId as a constructor property and passes it up, so code can
         * read viewId from any FocusChange without a cast.
         */
        sealed class FocusChange(open val viewId: ViewId) : PlayerAttachEvent {

            /**
             * Only InBoundsFocus and InBoundsAdjacent carry a FocusType.
             */
            sealed interface FocusType {
                data object FromBackground : FocusType
                data object New : FocusType
            }

            data class InBoundsFocus(override val viewId: ViewId, val focusType: FocusType) : FocusChange(viewId)
            data class InBoundsAdjacent(
                override val viewId: ViewId,
                val innerItemIndex: Int,
                val focusType: FocusType
            ) : FocusChange(viewId)

            data class InBoundsNotAdjacent(override val viewId: ViewId) : FocusChange(viewId)
            data class Refocused(override val viewId: ViewId) : FocusChange(viewId)
            data class Background(override val viewId: ViewId) : FocusChange(viewId)
            data class Obstructed(override val viewId: ViewId) : FocusChange(viewId)
        }
    }

}
