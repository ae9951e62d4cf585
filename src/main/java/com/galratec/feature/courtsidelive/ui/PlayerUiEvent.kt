package com.galratec.feature.courtsidelive.ui

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.audio.Track
import app.error2.AppError
import app.playback.ViewIdProvider
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipModel
import com.galratec.feature.courtsidelive.ui.components.inapppip.PipPosition
import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.dortano.player.ui.ViewId
import com.dortano.ui.arch.UiEvent2

/**
 * Class that holds all ui events available per composable.
 */
sealed interface PlayerUiEvent : UiEvent2 {

    /**
     * Set player area size
     */
    data class SetPlayerAreaSize(val size: IntSize) : PlayerUiEvent

    /**
     * User uses navigation
     */
    data class NavigationItemSelected(
        val index: Int,
        val itemId: String,
        val relationship: CameraSource,
    ) : PlayerUiEvent

    /**
     * Each playback control names its target view, because several player views can be on screen
     * at once.
     */
    sealed interface PlaybackControlEvent : PlayerUiEvent {
        /**
         * User taps on pause
         */
        data class TogglePause(val viewId: ViewId) : PlaybackControlEvent

        /**
         * User taps on next
         */
        data class NextClip(val viewId: ViewId) : PlaybackControlEvent

        /**
         * User taps on previous
         */
        data class PreviousClip(val viewId: ViewId) : PlaybackControlEvent

    }

    sealed interface PanelEvent : PlayerUiEvent {
        /**
         * User taps on button
         */
        data object ButtonClick : PanelEvent

        /**
         * User taps on track button
         */
        data class TrackClick(val viewId: ViewId, val mediaTrack: Track?) : PanelEvent

        /**
         * User taps on dismiss
         */
        data object DismissClick : PanelEvent

        /**
         * User changes the offset
         */
        data class SubtitlesVerticalOffset(val viewId: ViewId, val verticalOffset: Int) : PanelEvent
    }

    /**
     * OkClick carries the error shown, so the handler can act on that specific failure.
     */
    sealed interface DialogEvent : PlayerUiEvent {
        /**
         * User taps on OK
         */
        data class OkClick(val viewId: ViewId, val playbackError: AppError) : DialogEvent

        /**
         * User taps on Cancel
         */
        data object CancelClick : DialogEvent
    }

    /**
     * Sets the pip position
     */
    data class SetPipPosition(val pipPosition: PipPosition) : PlayerUiEvent

    /**
     * Complements SetPipPosition. Position and offset are separate events, so a receiver may get
     * one without the other.
     */
    data class SetPipOffset(val pipOffset: IntOffset) : PlayerUiEvent

    /**
     * Sets the parent size
     */
    data class SetParentSize(val parentSize: IntSize) : PlayerUiEvent

    /**
     * Ad lifecycle events carry no view id, so a handler cannot tell which player surface an ad
     * belongs to. Being sealed, adding a case forces every exhaustive when over AdEvent to handle
     * it.
     */
    sealed interface AdEvent : PlayerUiEvent {

        data object LogoAdStarted : AdEvent

        data object LogoAdEnded : AdEvent

        /**
         * Carries the new logo size so layout can adapt. Each change arrives as a separate event
         * rather than a size fixed at start.
         */
        data class LogoSizeChanged(val size: IntSize) : AdEvent

        /**
         * The error is sent as a data object with no cause attached, so handlers can only react to
         * the fact of failure.
         */
        data object LogoAdError : AdEvent

        data object InterstitialAdStarted : AdEvent

        data object InterstitialAdEnded : AdEvent

        data object InterstitialAdError : AdEvent

        /**
         * Has no payload. Whatever ads are shown is reloaded from state the receiver already
         * holds.
         */
        data object RefreshAds : AdEvent
    }

    /**
     * Pip was tapped
     */
    data object PipTapped : PlayerUiEvent

    /**
     * Event that holds the currently displayed view id.
     *
     * Should be sent to view model when a new view is shown on a screen.
     */
    sealed class SurfaceEvent : PlayerUiEvent {
        /**
         * A view was attached to the UI but not shown on the screen yet.
         */
        data class OnSurfaceAttach(val playerControllerHolder: ViewIdProvider, val item: InAppPipModel) : SurfaceEvent()

        /**
         * A view which was attached to the UI was removed from the screen.
         */
        data class OnSurfaceDetach(val viewId: ViewId) : SurfaceEvent()

        /**
         * A view which was attached to the UI is shown on the screen.
         */
        data class OnShow(val viewId: ViewId, val isFromBackground: Boolean = false) : SurfaceEvent()

        /**
         * A view which was shown on the screen was hidden.
         */
        data class OnHide(val viewId: ViewId) : SurfaceEvent()
    }

    /**
     * Sent after the UI has acted on a carousel focus request, so the same request is not applied
     * again on recomposition.
     */
    data object CameraCarouselFocusConsumed : PlayerUiEvent

    /**
     * Sent once the camera transition announcement has been delivered, so it is not repeated.
     */
    data object CameraTransitionAnnouncementConsumed : PlayerUiEvent

    class PlaceholderEvent: PlayerUiEvent {
        val isEnabled: Boolean
            get() = throw NullPointerException()
    }

    /**
     * Close and sound controls apply to the whole screen, so they carry no view id.
     */
    sealed interface ControlClickEvent : PlayerUiEvent {
        /**
         * User taps on close
         */
        data object CloseClick : ControlClickEvent

        /**
         * User taps on Sound
         */
        data object SoundClick : ControlClickEvent
    }
}
