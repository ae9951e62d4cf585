package com.dortano.player.ui.gestures.doubletap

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

/**
 * A presenter for double tap rewind gestures
 *
 * The main duty of this class is to convert raw double tap events
 * from the view layer ([DoubleTapToSkipEvent.RewindDoubleTapEvent]) into
 * [DoubleTapToSkipViewsState] that can be later on interpreted by view layer.
 *
 * Here we manage the lifecycle and business logic of the presented concepts.
 */
class RewindDoubleTapPresenterImpl(
    dispatcherProvider: DispatcherProvider,
) : DoubleTapPresenter {
    private val stateFlow = MutableStateFlow(DoubleTapToSkipViewsState())
    /**
     * SupervisorJob keeps one failed hide job from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())

    private var rewindSeconds = 0
    /**
     * -1 means no limit recorded yet, so the first rewind event always accumulates.
     */
    private var lastRewindLimit: Int = -1
    private var hideJob: Job? = null

    override fun getState(): Flow<DoubleTapToSkipViewsState> = stateFlow

    override fun onDoubleTapEvent(doubleTapEvent: DoubleTapToSkipEvent) {
        when (doubleTapEvent) {
            is DoubleTapToSkipEvent.RewindDoubleTapEvent -> {
                // A repeated tap with the same maxRange keeps the shown total and only restarts
                // the hide timer, so the total is not counted twice.
                if (isNewRewindLimit(doubleTapEvent.maxRange)) {
                    // Integer division drops any sub-second remainder, e.g. 10000 ms adds 10
                    // seconds and 1500 ms adds only 1.
                    rewindSeconds += doubleTapEvent.rewindValueMillis / 1000
                    lastRewindLimit = doubleTapEvent.maxRange
                }

                stateFlow.update { state ->
                    state.copy(isVisible = true, time = rewindSeconds)
                }

                scheduleHide()
            }

            is DoubleTapToSkipEvent.FastForwardDoubleTapEvent -> {
                cancelAndReset()
            }

            is DoubleTapToSkipEvent.InstantHideEvent -> {
                cancelAndReset()
            }
        }
    }

    override fun onPause() {
        cancelAndReset()
    }

    override fun dispose() {
        // After this the scope accepts no new hide jobs, so later taps still update state but
        // never auto-hide.
        scope.cancel()
    }

    /**
     * Rewind time is only accumulated once for each distinct rewind limit.
     */
    private fun isNewRewindLimit(currentRewindLimit: Int): Boolean {
        return currentRewindLimit != lastRewindLimit
    }

    private fun cancelAndReset() {
        // Resetting before cancelling means the state is cleared even if the pending hide job
        // never runs.
        resetState()
        hideJob?.cancel()
    }

    private fun resetState() {
        stateFlow.update { state ->
            state.copy(isVisible = false, time = 0)
        }

        rewindSeconds = 0
        lastRewindLimit = -1
    }

    private fun scheduleHide() {
        hideJob?.cancel()
        hideJob = scope.launch {
            // Each new rewind tap cancels this job, so the overlay hides 1250 ms after the last
            // tap, not the first.
            delay(1250)
            resetState()
        }
    }

    private companion object
}
