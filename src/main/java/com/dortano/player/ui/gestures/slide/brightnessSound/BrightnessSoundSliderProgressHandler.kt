package com.dortano.player.ui.gestures.slide.brightnessSound

import android.view.MotionEvent
import com.dortano.core.coroutines.DispatcherProvider
import app.appinfo.DeviceInfo
import app.appinfo.ScreenInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A utility class that handles touch-based slider logic for brightness and volume adjustment.
 *
 * This class is responsible for translating raw touch input into slider progress values within a given range,
 * based on initial touch coordinates and screen dimensions. It supports range clamping,
 * suitable for gesture-controlled sliders in video players or settings screens.
 *
 * Responsibilities:
 * - Tracks start Y-position and initial progress on touch
 * - Calculates new slider values based on drag distance
 * - Clamps values within valid range
 * - Emits updates through the provided [playerSliderProgressUpdate] callback
 */
internal class BrightnessSoundSliderProgressHandler(
    dispatcherProvider: DispatcherProvider,
    private val playerSliderProgressUpdate: (PlayerSliderProgressState) -> Unit,
    private val deviceConfigurationInfo: ScreenInfo,
    private val deviceInfo: DeviceInfo,
) {

    /**
     * Y position where the currently handled touch event started.
     */
    private var startY = -1f

    /**
     * Start value of the currently handled touch event.
     */
    private var startProgress = -1f

    /**
     * The [Job] hiding the player slider once a hide animation has been triggered by [scheduleAutoHide].
     *
     * This can be cancelled at any state and should always be assigned in [scheduleAutoHide].
     */
    private var hideJob: Job? = null

    /**
     * [CoroutineScope] running the auto hide job, cancelled in [release].
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())

    /**
     * Lazily evaluated flag whether the device is a tablet.
     */
    private val tabletLazy = lazy { deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet }

    /**
     * Represents the public API that can be used from the outside to interact with the handler.
     */
    fun interface Factory {
        /**
         * Creates an instance of [BrightnessSoundSliderProgressHandler] with the given [playerSliderProgressUpdate] callback.
         *
         * @param playerSliderProgressUpdate A callback that will be called whenever the progress is updated.
         * @return An instance of [BrightnessSoundSliderProgressHandler].
         */
        fun create(playerSliderProgressUpdate: (PlayerSliderProgressState) -> Unit): BrightnessSoundSliderProgressHandler
    }

    /**
     * Releases the [hideJob] and cancels the [scope] once the handler is no longer being used.
     */
    fun release() {
        // Cancelling the scope would also cancel the job; the job is cleared so no reference to it
        // remains.
        hideJob?.cancel()
        hideJob = null
        scope.cancel()
    }

    /**
     * Handles touch events, adjusting the progress based on user interaction.
     *
     * This function should be called when a touch event occurs on the view.
     * It handles touch down and move events to manage the progress display.
     *
     * @param event The [MotionEvent] representing the touch interaction.
     * @param onClickValue The initial progress value to use when the touch begins.
     */
    fun handleTouch(event: MotionEvent, onClickValue: Float) {
        // Raw screen coordinates keep the drag distance stable even if the view moves during the
        // gesture.
        val target = event.rawY

        // Set initial values if they're not set
        if (startY == -1f) {
            startY = target
        }
        if (startProgress == -1f) {
            startProgress = onClickValue
        }

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Reset values on new touch down event
                startY = -1f
                startProgress = -1f
            }

            MotionEvent.ACTION_MOVE -> {
                // A second finger hides the indicators instead of adjusting, without changing the
                // recorded start.
                if (event.pointerCount == 1) { // Only handle single finger gestures
                    handleSwipe(target)
                } else {
                    // Hide indicators if multiple fingers are detected
                    emitHiddenState()
                }
            }
        }
    }

    /**
     * Handles swipe movement and calculates the new progress value.
     *
     * @param target The current Y position of the touch.
     */
    private fun handleSwipe(target: Float) {
        hideJob?.cancel()

        val screenSize = deviceConfigurationInfo.screenSize
        var newProgress: Float

        if (target < startY) { // Swiping up
            // Already at maximum, so an upward swipe is ignored and the auto-hide is restarted.
            if (startProgress == 1f) {
                scheduleAutoHide()
                return
            }
            // Tablets need a fixed 20 percent of screen height for a full change; phones use the
            // distance from the start to a line 20 percent from the top, or the fixed distance when
            // the start is at or above that line.
            val desiredNumberOfSwipe = if (isTablet() || startY <= screenSize.heightPx * 0.2f) {
                screenSize.heightPx * 0.2f
            } else {
                startY - (screenSize.heightPx * 0.2f)
            }
            var progressGain = (startY - target) / desiredNumberOfSwipe
            // Scales the gain by the remaining headroom, e.g. start 0.5 on a 2000px phone from
            // y=1400: distance to the line is 1000, a 200px swipe gives 0.2 × 0.5 = 0.1, so 0.6.
            progressGain = (1 - startProgress) * progressGain
            newProgress = startProgress + progressGain
        } else if (target > startY) { // Swiping down
            if (startProgress == 0f) {
                scheduleAutoHide()
                return
            }
            val desiredNumberOfSwipe = if (isTablet() || startY >= screenSize.heightPx * 0.8f) {
                // On phones the full range down is the distance from the start to a line at 80
                // percent of the height; a start at or below that line uses the fixed distance.
                screenSize.heightPx * 0.2f
            } else {
                (screenSize.heightPx * 0.8f) - startY
            }
            var progressLost = (target - startY) / desiredNumberOfSwipe
            // Loss is scaled by the current value so that reaching the lower line lands exactly on
            // 0.
            progressLost = startProgress * progressLost
            newProgress = startProgress - progressLost
        } else { // Not swiping
            // With no vertical movement nothing is emitted, but the hide timer is still restarted.
            scheduleAutoHide()
            return
        }

        // Update view state
        val newState = PlayerSliderProgressState(
            isVisible = true,
            progress = newProgress.coerceIn(0f..1f),
        )

        playerSliderProgressUpdate(newState)
        scheduleAutoHide()
    }

    /**
     * Determines if the current device is a tablet.
     *
     * @return `true` if the device is considered a tablet, `false` otherwise.
     */
    private fun isTablet() = tabletLazy.value

    /**
     * Schedules the slider to be automatically hidden after a 2500ms delay.
     * If a hide job is already running, it will be cancelled and rescheduled.
     */
    private fun scheduleAutoHide() {
        // Each call restarts the countdown, so the indicators hide 2500 ms after the last
        // movement.
        hideJob?.cancel()
        hideJob = scope.launch {
            delay(AUTO_HIDDEN_TIME_MS)
            emitHiddenState()
        }
    }

    /**
     * Emits a hidden state to the [playerSliderProgressUpdate] listener.
     */
    private fun emitHiddenState() {
        // Auto hide and multi-finger hide both fade out with animation.
        playerSliderProgressUpdate(PlayerSliderProgressState(isVisible = false, hideWithAnimation = true))
    }

    /**
     * Holds the current state of the player slider progress.
     *
     * This class encapsulates whether the slider UI should be visible, how hiding should occur,
     * and the current progress level (e.g., volume or brightness percentage).
     *
     * @property isVisible Indicates whether the slider UI should be shown to the user.
     * @property progress The current progress of the slider.
     * @property hideWithAnimation True if the UI should be hidden with an animation, false if instantaneously, null if not applicable.
     */
    data class PlayerSliderProgressState(
        val isVisible: Boolean = false,
        val hideWithAnimation: Boolean? = null,
        val progress: Float = -1f,
    )

    companion object {
        private const val AUTO_HIDDEN_TIME_MS = 2500L
    }
}
