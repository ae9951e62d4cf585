/*
 * Turns slide gestures into drag-to-scrub progress updates and a final drag end. handleDragToScrub
 * gates the slide event flow on the feature flag, the event type and the HUD skip check, then
 * passes each event to the progress calculator with the current min and max bounds. Each progress
 * change restarts the shared dismissJob, which ends the scrub once the HUD hides or a timeout
 * passes. An explicit drag end cancels that job first. The returned flow has no effect until it is
 * collected.
 */
package com.dortano.player.ui.gestures.slide.dragtoscrub

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.ui.gestures.core.GestureTarget
import com.dortano.player.ui.gestures.doubletap.hudStatePermitsSkip
import com.dortano.player.ui.gestures.slide.SlideEventSource
import com.dortano.player.ui.gestures.slide.SlideGestureEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class DragToScrubHandlerImpl(
    private val slideEventsHandler: SlideEventSource,
    private val dragToScrubProgressCalculator: DragToScrubProgressCalculator,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
) : DragToScrubHandler {

    /**
     * Holds the one pending dismiss timer for this handler. It is replaced on each progress change
     * and cancelled on drag end, so at most one timer started here runs at a time, even across
     * repeated handleDragToScrub calls.
     */
    private var dismissJob: Job? = null

    override fun handleDragToScrub(
        getMinAllowedProgressInMillis: () -> Long?,
        getMaxAllowedProgressInMillis: () -> Long?,
        canSkipProgressCondition: (GestureTarget) -> Boolean,
        getPlaybackCurrentTime: suspend () -> Long?,
        onProgressChangedWithDragToScrub: (Long) -> Unit,
        onDragEnd: (Long) -> Unit,
        dismissJobScope: CoroutineScope,
        isHudVisible: () -> Boolean,
    ) =
        slideEventsHandler
            .slideEvents()
            .filter { featureFlags.isEnabled(FeatureFlag.DragToScrub) }
            .filterIsInstance<SlideGestureEvent.DragToScrubEvent>()
            .hudStatePermitsSkip { event -> canSkipProgressCondition(event) }
            .onEach {
                // If either bound is null, the event is dropped without calling the calculator, so
                // no progress or drag end is reported for it.
                val minAllowedProgress = getMinAllowedProgressInMillis()
                    ?: return@onEach
                val maxAllowedProgress = getMaxAllowedProgressInMillis()
                    ?: return@onEach
                // The calculator's callbacks are wrapped so that the dismiss timer is managed
                // here, around the caller's callbacks.
                dragToScrubProgressCalculator.calculateProgress(
                    event = it,
                    getPlaybackCurrentTime = getPlaybackCurrentTime,
                    getMinAllowedProgressInMillis = minAllowedProgress,
                    getMaxAllowedProgressInMillis = maxAllowedProgress,
                    onProgressChangedWithDragToScrub = { currentProgress ->
                        restartDismissJob(
                            onProgressChangedWithDragToScrub,
                            dismissJobScope,
                            onDragEnd,
                            isHudVisible,
                            currentProgress
                        )
                    },
                    onDragEnd = { endedProgress ->
                        endScrubAtProgress(onDragEnd, endedProgress)
                    }
                )
            }

    private fun restartDismissJob(
        onProgressChanged: (Long) -> Unit,
        scope: CoroutineScope,
        onDragEnd: (Long) -> Unit,
        isHudVisible: () -> Boolean,
        progress: Long,
    ) {
        // Cancelling first means every new progress value restarts the whole timeout. For example,
        // updates arriving every 500 ms never let a 600 ms delay finish.
        dismissJob?.cancel()
        onProgressChanged(progress)
        // The timer ends the scrub with the progress captured here, which is the latest value
        // reported.
        dismissJob = scope.launch(dispatcherProvider.default()) {
            dismissScrubActionJob(
                progress = progress,
                onDragEnd = onDragEnd,
                isHudVisible = isHudVisible
            )
        }
    }

    private fun endScrubAtProgress(onDragEnd: (Long) -> Unit, progress: Long) {
        // Cancelling first stops a pending timer from later sending a second onDragEnd for the
        // same scrub.
        dismissJob?.cancel()
        onDragEnd(progress)
    }

    // Checks every 600 ms; ends the scrub once the HUD is hidden or after the fifth check.
    private suspend fun dismissScrubActionJob(
        progress: Long,
        onDragEnd: (Long) -> Unit,
        isHudVisible: () -> Boolean,
        timesCalled: Int = 0,
    ) {
        delay(600)
        if (!isHudVisible()) {
            onDragEnd(progress)
            return
        }
        // timesCalled starts at 0, so 4 is the fifth check. With the HUD still visible, that is
        // about 5 × 600 = 3000 ms after the last progress change.
        if (timesCalled == 4) {
            onDragEnd(progress)
            return
        }
        // The recursion depth is bounded at five calls by the check above.
        dismissScrubActionJob(
            progress = progress,
            onDragEnd = onDragEnd,
            isHudVisible = isHudVisible,
            timesCalled = timesCalled + 1,
        )
    }
}
