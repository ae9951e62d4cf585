/*
 * Keeps a nullable preview HUD state in a state flow and updates its seek progress and thumbnail
 * from drag and double-tap input. The nested Flow and FlowCollector classes wrap upstream gesture
 * and HUD trigger flows, reading the shared state and mapping each event to a downstream value.
 * Callers must call applyHudState with a non-null state before the other updaters do anything,
 * because each of them copies the existing state and leaves null as null. The emit methods send
 * HUD visibility to pause and play analytics use cases, or send an ad break end event.
 */
package com.dortano.player.ui.hud.preview

import ads.model2.AdBreakEvent
import android.graphics.Rect
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent.FastForwardDoubleTapEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent.RewindDoubleTapEvent
import hud.overlay.HudTrigger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quavitia.ProgressState
import kotlin.math.roundToInt

internal class PreviewHudPresenterImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val pauseControlClickedUseCase: PauseControlClickedEventUseCase,
    private val playControlClickedUseCase: PlayControlClickedEventUseCase,
) : PreviewHudPresenter {

    /**
     * Starts as null, and only applyHudState can replace it with a state.
     */
    private val previewStateFlow = MutableStateFlow<PreviewHudState?>(null)

    override fun applySeekProgress(currentTimeInMs: Int) {
        previewStateFlow.update { state ->
            val progress = state?.progress?.copy(currentTimeInMillis = currentTimeInMs.toLong())
            state?.copy(progress = progress)
        }
    }

    override fun applyPreviewThumbnail(position: ProgressState, thumbnail: ThumbnailVO?) {
        // Only the thumbnail is replaced, and the position argument is not read.
        previewStateFlow.update { state ->
            state?.copy(previewThumbnail = thumbnail)
        }
    }

    override fun applyHudState(state: PreviewHudState) {
        previewStateFlow.update { state }
    }

    override fun doubleTapSkipFlow(
        upstream: Flow<DoubleTapToSkipEvent>,
    ): Flow<DoubleTapToSkipEvent?> = DoubleTapSkipFlow(upstream, this)

    override fun hudVisibilityFlow(upstream: Flow<HudTrigger>): Flow<Boolean> =
        HudVisibilityFlow(upstream)

    override fun handleSeekEvent(
        screenPositionPx: Float,
        controlAreaPx: Rect,
        currentPosition: Int,
    ) {
        with(controlAreaPx) {
            // Scales the touch x offset within the control area by currentPosition: with left 100,
            // right 500, x 300 and currentPosition 60000, the result is 0.5 × 60000 = 30000.
            val newPosition = ((screenPositionPx - left) / (right - left) * currentPosition).roundToInt()
            applySeekProgress(newPosition)
        }
    }

    override fun handleSeekThumbnails(newSeekPosition: Int) =
        scope.launch {
            val positionVO = previewStateFlow.value?.progress?.copy(
                currentTimeInMillis = newSeekPosition.toLong(),
            )
            positionVO?.let { applyPreviewThumbnail(it, null) }
        }

    override suspend fun emitHudVisibleEvent(isHudVisible: Boolean) {
        EmitHudVisibleEvent(isHudVisible, this).invoke()
    }

    override suspend fun emitHudIsShowingAfterClick(isHudVisible: Boolean) {
        EmitHudVisibleAnalytics(isHudVisible, this).invoke()
    }

    override suspend fun emitHudShown(collector: FlowCollector<AdBreakEvent>) {
        HudShownEmitter().invoke(collector)
    }

    /**
     * Each collect call wraps the upstream in a new DoubleTapSkipCollector, so every collector
     * reads the presenter's state at the moment each event arrives.
     */
    private class DoubleTapSkipFlow(
        private val upstream: Flow<DoubleTapToSkipEvent>,
        private val presenter: PreviewHudPresenterImpl,
    ) : Flow<DoubleTapToSkipEvent?> {
        override suspend fun collect(collector: FlowCollector<DoubleTapToSkipEvent?>) {
            upstream.collect(DoubleTapSkipCollector(collector, presenter))
        }
    }

    // Seeks by a fixed interval and emits the resulting skip event, or null when progress is unknown.
    private class DoubleTapSkipCollector(
        private val downstream: FlowCollector<DoubleTapToSkipEvent?>,
        private val presenter: PreviewHudPresenterImpl,
    ) : FlowCollector<DoubleTapToSkipEvent> {
        override suspend fun emit(value: DoubleTapToSkipEvent) {
            // Reads the state once per event, so the skip counts below use the time from before
            // this event's seek.
            val state = presenter.previewStateFlow.value
            val progress = state?.progress
            val currentTime = progress?.currentTimeInMillis?.toInt()
            val duration = progress?.durationInMillis?.toInt()

            var skipEvent: DoubleTapToSkipEvent? = null

            // A null is emitted downstream when time or duration is unknown, or when the event is
            // neither rewind nor fast-forward.
            if (currentTime != null && duration != null) {
                if (value is RewindDoubleTapEvent) {
                    // The state update runs on the main dispatcher, and the event is emitted only
                    // after that switch returns.
                    withContext(presenter.dispatcherProvider.main()) {
                        presenter.applySeekProgress(
                            (currentTime - REWIND_DELTA_MS).coerceAtLeast(0),
                        )
                    }
                    // The first argument is the number of whole rewind steps left before zero: at
                    // 25000 ms, the seek goes to 15000 and the event carries 25000 / 10000 = 2.
                    skipEvent = RewindDoubleTapEvent(currentTime / REWIND_DELTA_MS, REWIND_DELTA_MS)
                } else if (value is FastForwardDoubleTapEvent) {
                    withContext(presenter.dispatcherProvider.main()) {
                        presenter.applySeekProgress(
                            (currentTime + FAST_FORWARD_DELTA_MS).coerceAtMost(duration),
                        )
                    }
                    // At 25000 ms of 60000, the seek goes to 35000 and the event carries (60000 -
                    // 25000) / 10000 = 3 full steps left before the end.
                    skipEvent = FastForwardDoubleTapEvent(
                        (duration - currentTime) / FAST_FORWARD_DELTA_MS,
                        FAST_FORWARD_DELTA_MS,
                    )
                }
            }
            downstream.emit(skipEvent)
        }
    }

    private class HudVisibilityFlow(
        private val upstream: Flow<HudTrigger>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(HudVisibilityCollector(collector))
        }
    }

    private class HudVisibilityCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<HudTrigger> {

        /**
         * Emits true only for HudTrigger.Seek and false for every other trigger.
         */
        override suspend fun emit(value: HudTrigger) = downstream.emit(value == HudTrigger.Seek)
    }

    private class EmitHudVisibleEvent(
        private val isHudVisible: Boolean,
        private val presenter: PreviewHudPresenterImpl,
    ) {
        /**
         * Passes the visibility flag to the pause control analytics use case as
         * isPauseControlDisplayed.
         */
        suspend operator fun invoke() = presenter.pauseControlClickedUseCase.execute(
            PauseControlClickedEventUseCase.Params(isPauseControlDisplayed = isHudVisible),
        )
    }

    private class EmitHudVisibleAnalytics(
        private val isHudVisible: Boolean,
        private val presenter: PreviewHudPresenterImpl,
    ) {
        /**
         * Passes the visibility flag to the play control analytics use case as
         * isPlayControlDisplayed.
         */
        suspend operator fun invoke() = presenter.playControlClickedUseCase.execute(
            PlayControlClickedEventUseCase.Params(isPlayControlDisplayed = isHudVisible),
        )
    }

    private class HudShownEmitter {
        /**
         * Emits AdBreakEnd on every call, with no check of state.
         */
        suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) =
            collector.emit(AdBreakEvent.AdBreakEnd)
    }

    private companion object {
        /**
         * Both skip deltas are 10000 ms, so a double tap moves the position by at most that
         * amount, clamped at zero or at the duration.
         */
        const val REWIND_DELTA_MS = 10000
        const val FAST_FORWARD_DELTA_MS = 10000
    }
}
