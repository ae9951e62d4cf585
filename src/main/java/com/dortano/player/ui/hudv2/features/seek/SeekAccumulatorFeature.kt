package com.dortano.player.ui.hudv2.features.seek

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.ui.hudv2.features.HudFeatureAction
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState
import com.dortano.player.usecase.GetLongUseCase as GetPlaybackCurrentTimeUseCase
import com.dortano.player.usecase.LongUseCase as GetPlaybackDurationUseCase
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import playback.SeekPlaybackUseCase

/**
 * Business logic for seek accumulation with debounce.
 *
 * - Constructor takes the CoroutineScope the seek jobs run in
 * - Uses DispatcherProvider for the debounce coroutine
 *
 * Timing:
 * - Debounce: 350ms
 */
internal class SeekAccumulatorFeature(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val seekPlaybackUseCase: SeekPlaybackUseCase,
    private val getPlaybackCurrentTimeUseCase: GetPlaybackCurrentTimeUseCase,
    private val getPlaybackDurationUseCase: GetPlaybackDurationUseCase
) {

    /**
     * The scope is passed here so that seek jobs share the lifetime of the caller.
     */
    interface Factory {
        fun create(scope: CoroutineScope): SeekAccumulatorFeature
    }

    private val mutableState = MutableStateFlow<SeekState>(SeekState.Idle)
    val state: StateFlow<SeekState> = mutableState.asStateFlow()

    private val mutableEvents = MutableSharedFlow<HudFeatureAction>()
    val events: SharedFlow<HudFeatureAction> = mutableEvents.asSharedFlow()

    private var tapCount: Int = 0
    private var direction: SeekDirection? = null
    private var showFeedback: Boolean = false
    private var seekJob: Job? = null

    /**
     * Process a seek tap. Accumulates taps and delays seek execution.
     *
     * - Single tap: immediate feedback, then 350ms debounce
     * - Rapid taps: accumulate, restarting the debounce on each tap
     * - Direction change: resets accumulation and starts a new one
     */
    @Synchronized
    fun onSeekTap(
        direction: SeekDirection,
        source: SeekSource
    ) {
        // Direction change — reset and start fresh
        if (this.direction != null && this.direction != direction) {
            // Clearing direction here lets the first-tap branch below pick the feedback flag again
            // for the new direction.
            resetAccumulation()
        }

        // First tap sets direction and feedback preference
        if (this.direction == null) {
            // The feedback flag is fixed by the source of the first tap and holds until the next
            // reset.
            this.showFeedback = source == SeekSource.Gesture
        }
        this.direction = direction

        // Accumulate
        tapCount += 1

        // Update state immediately (for live seconds text)
        mutableState.value = SeekState.Accumulating(
            direction = direction,
            accumulatedSeconds = tapCount * SEEK_STEP.inWholeSeconds.toInt(),
            showFeedback = showFeedback
        )

        // Cancel previous debounce job and restart
        seekJob?.cancel()
        // Each tap cancels and relaunches this job, so the seek runs once, 350ms after the last
        // tap in a burst.
        seekJob = scope.launch(dispatcherProvider.io()) {
            // Keep HUD visible during seek operation
            emitHudVisible()

            // Cancellation during this delay drops the pending seek; the accumulated taps carry
            // over into the next job.
            delay(DEBOUNCE_DELAY)
            performSeek()
        }
    }

    private suspend fun performSeek() {
        // A direction cleared by a reset in the meantime means there is nothing to seek.
        val (currentDirection, taps) = synchronized(this) { (direction ?: return) to tapCount }

        // Fetch current position and duration
        val currentTime = getPlaybackCurrentTimeUseCase().first() ?: return
        // If either position or duration is unavailable the seek is skipped and the accumulation
        // is not reset.
        val duration = getPlaybackDurationUseCase().first() ?: return

        // Example: three taps give 3 * 10,000 = 30,000 ms.
        val seekMs = taps * SEEK_STEP.inWholeMilliseconds
        val targetPosition = computeSeekPosition(
            currentTime = currentTime,
            duration = duration,
            direction = currentDirection,
            seekMs = seekMs
        )

        seekPlaybackUseCase(
            SeekPlaybackUseCase.Params(
                to = targetPosition
            )
        )

        // Only the taps read above are cleared after the seek call; taps arriving during the seek
        // stay for the next job.
        synchronized(this) {
            when {
                direction != currentDirection -> Unit
                tapCount > taps -> tapCount -= taps
                else -> resetAccumulation()
            }
        }

        // Keep HUD visible after seek operation
        emitHudVisible()
    }

    /**
     * Sets the state back to Idle, so the UI stops showing the accumulated seconds.
     */
    private fun resetAccumulation() {
        tapCount = 0
        direction = null
        showFeedback = false
        mutableState.value = SeekState.Idle
    }

    private suspend fun emitHudVisible() {
        mutableEvents.emit(
            HudFeatureAction.ChangeUiControlsState(UiControlsState.HudVisible)
        )
    }

    companion object {
        /** Debounce delay after last tap before seek executes. */
        val DEBOUNCE_DELAY: Duration = 350.milliseconds

        /** Seek step per tap. */
        private val SEEK_STEP = 10.seconds

        /**
         * Compute target position with clamping.
         */
        fun computeSeekPosition(
            currentTime: Long,
            duration: Long,
            direction: SeekDirection,
            seekMs: Long
        ): Long {
            // Example: at 5,000 ms going back 10,000 ms gives 0; at 95,000 of 100,000 ms going
            // forward 10,000 ms gives 100,000.
            return when (direction) {
                SeekDirection.Forward -> (currentTime + seekMs).coerceAtMost(duration)
                SeekDirection.Backward -> (currentTime - seekMs).coerceAtLeast(0)
            }
        }
    }
}
