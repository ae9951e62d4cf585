package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import ui.binge.BingeCardState
import com.dortano.ui.arch.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration

internal class CastVodHudViewModel : BaseViewModel<CastVodHudAction, CastVodHudState>(
    state = CastVodHudState.default()
) {

    /**
     * Maps each position to how far playback has got through duration. For a 60s duration at 15s:
     * 45s / 60s = 0.75, so the result is 0.25.
     */
    private class ProgressFractionFlow(
        private val source: Flow<Duration>,
        private val duration: Duration,
    ) : Flow<Float> {
        override suspend fun collect(collector: FlowCollector<Float>) {
            source.collect { adjustedPosition ->
                // calculating (1f - (duration - adjustedPosition) / duration).coerceIn(0f, 1f)
                val result = 1f - ((duration - adjustedPosition) / duration)
                    .toFloat()
                    .coerceIn(0f, 1f)

                collector.emit(result)
            }
        }
    }

    /**
     * Every emitted card shows progress and has no in-layout dismiss button, whatever the source
     * state says.
     */
    private class MappedBingeStateFlow(
        private val source: Flow<BingeCardState>,
    ) : Flow<BingeCardState> {
        override suspend fun collect(collector: FlowCollector<BingeCardState>) {
            source.collect { bingeCardState ->
                collector.emit(
                    value = bingeCardState.copy(
                        progressVisible = true,
                        hasInLayoutDismissButton = false
                    )
                )
            }
        }
    }

    private class PlaybackProgressFlow(
        private val source: Flow<Float>,
        private val viewModel: CastVodHudViewModel,
        private val bingeCardState: BingeCardState,
        private val duration: Long
    ) : Flow<BingeCardState> {
        override suspend fun collect(collector: FlowCollector<BingeCardState>) {
            source.collect { fraction ->
                collector.emit(
                    value = if (fraction != 0f) {
                        bingeCardState.copy(
                            progress = fraction,
                            timerEnabled = true,
                            bingeData = bingeCardState.bingeData?.copy(duration = duration)
                        )
                    } else {
                        val state = viewModel.awaitState()
                        state.bingeCardState.copy(
                            visible = false,
                            progress = fraction
                        )
                    }
                )
            }
        }
    }
}
