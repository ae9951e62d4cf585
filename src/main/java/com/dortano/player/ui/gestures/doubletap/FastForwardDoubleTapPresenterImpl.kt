/*
 * Drives the fast-forward overlay. It adds seconds to a running total as double taps arrive and
 * publishes visibility and time through a state flow. Each tap restarts a hide timer, and when
 * that timer ends the state resets. Rewind events, instant-hide events and pause all clear the
 * state at once and cancel the timer.
 */
package com.dortano.player.ui.gestures.doubletap

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Instrumented
internal class FastForwardDoubleTapPresenterImpl constructor(
    dispatcherProvider: DispatcherProvider,
) : DoubleTapToSkipPresenter {

    private val _state = MutableStateFlow(DoubleTapToSkipViewsState())

    override val state: Flow<DoubleTapToSkipViewsState> get() = _state

    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())

    /**
     * Running total shown in the overlay; it returns to 0 on every reset.
     */
    private var totalSeekSeconds: Int = 0
    /**
     * A value of -1 means no tap has been counted yet. A tap whose maxRange equals this value adds
     * nothing until a reset happens.
     */
    private var lastTapId: Int = -1

    private var hideJob: Job? = null

    override fun handleEvent(doubleTapEvent: DoubleTapToSkipEvent) {
        when (doubleTapEvent) {
            is DoubleTapToSkipEvent.FastForwardDoubleTapEvent -> {
                // Only accumulate seek time when the tap belongs to a new fast-forward limit
                if (isDifferentTap(doubleTapEvent.maxRange)) {
                    // Integer division drops the remainder: 10000 ms adds 10 seconds, and 1500 ms
                    // adds only 1.
                    totalSeekSeconds += doubleTapEvent.fastForwardValueMillis / MILLIS_IN_SECONDS
                    lastTapId = doubleTapEvent.maxRange
                }
                _state.update {
                    it.copy(
                        isVisible = true,
                        time = totalSeekSeconds,
                    )
                }
                // Runs even when nothing was added, so repeated taps keep the overlay open.
                scheduleHide()
            }

            is DoubleTapToSkipEvent.RewindDoubleTapEvent -> resetAndCancelHide()

            is DoubleTapToSkipEvent.InstantHideEvent -> resetAndCancelHide()
        }
    }

    override fun onPause() {
        resetAndCancelHide()
    }

    /**
     * Cancels the scope, which also cancels any pending hide job.
     */
    override fun release() {
        scope.cancel()
    }

    private fun isDifferentTap(currentFastForwardLimit: Int) =
        currentFastForwardLimit != lastTapId

    private fun resetState() {
        _state.update { it.copy(isVisible = false, time = 0) }
        totalSeekSeconds = 0
        lastTapId = -1
    }

    /**
     * Clears the state now instead of waiting for the timer.
     */
    private fun resetAndCancelHide() {
        resetState()
        hideJob?.cancel()
    }

    /**
     * Cancelling the earlier job first leaves one pending hide at most. Otherwise an older timer
     * could clear the total in the middle of a tap sequence.
     */
    private fun scheduleHide() {
        hideJob?.cancel()
        hideJob = scope.launch {
            delay(OVERLAY_HIDE_DELAY_MILLIS)
            resetState()
        }
    }

    private companion object {
        private const val OVERLAY_HIDE_DELAY_MILLIS = 1250L
        private const val MILLIS_IN_SECONDS = 1000
    }
}
