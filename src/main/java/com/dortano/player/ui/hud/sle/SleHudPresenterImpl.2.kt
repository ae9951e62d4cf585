package com.dortano.player.ui.hud.sle

import ads.model2.AdBreakEvent
import app.cast.model.ConnectionState
import app.player.controls.HudState
import app.quavitia.ThumbnailState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.repository.KeyboardRouteRepository.KeyboardAction
import com.dortano.player.ui.WindowSizeStore.WindowSizeInfo
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.ui.core.extensions.isWindowWidthLarge
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import quavitia.ProgressState

public class SleHudPresenterImpl {
    public class SendHudVisibilityEventLambda(
        private val isHudVisible: Boolean,
        private val presenter: SleHudPresenterImpl,
    ) {
        public suspend operator fun invoke() {
            // Despite the class name, this reports a pause-control click, and isClick carries the
            // HUD visibility flag passed at construction.
            presenter.sendPauseControlClickedEventUseCase.execute(
                PauseControlClickedEventUseCase.Params(
                    isClick = isHudVisible
                )
            )
        }
    }

    public class SendHudVisibilityChangeLambda(
        private val isHudVisible: Boolean,
        private val presenter: SleHudPresenterImpl,
    ) {
        public suspend operator fun invoke() {
            // Mirrors SendHudVisibilityEventLambda but reports a play-control click instead. Both
            // pass isHudVisible through as isClick.
            presenter.sendPlayControlClickedEventUseCase.execute(
                PlayControlClickedEventUseCase.Params(
                    isClick = isHudVisible
                )
            )
        }
    }

    public class ObserveHudVisibleFlow(private val upstream: Flow<hud.overlay.HudTrigger>) : Flow<Boolean> {
        public override suspend fun collect(collector: FlowCollector<Boolean>): Unit = upstream.collect(ObserveHudVisibleCollector(collector))

        public class ObserveHudVisibleCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<hud.overlay.HudTrigger> {
            // Emits true only for a HudTrigger.Seek trigger. Every other trigger maps to false, so
            // each upstream trigger yields exactly one Boolean.
            public override suspend fun emit(value: hud.overlay.HudTrigger): Unit = collector.emit(value == hud.overlay.HudTrigger.Seek)
        }
    }

    public class ObserveHudStateFlow(private val upstream: Flow<WindowSizeInfo>) : Flow<Boolean> {
        public override suspend fun collect(collector: FlowCollector<Boolean>): Unit = upstream.collect(ObserveHudStateCollector(collector))

        public class ObserveHudStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<WindowSizeInfo> {
            // Maps each window size update to whether its width counts as large, one Boolean per
            // update with no deduplication here.
            public override suspend fun emit(value: WindowSizeInfo): Unit = collector.emit(isWindowWidthLarge(value.windowWidthSize))
        }
    }

    public class ObserveHudEventLambda() {
        public suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) {
            // Always emits a single AdBreakEnd and returns, so a collector receives that one event
            // and then completes.
            collector.emit(AdBreakEvent.AdBreakEnd)
        }
    }

    public class KeyUpDownEventsFlow(
        private val upstream: Flow<KeyboardAction>,
        private val presenter: SleHudPresenterImpl,
    ) : Flow<KeyboardAction> {
        public override suspend fun collect(collector: FlowCollector<KeyboardAction>): Unit =
            upstream.collect(KeyUpDownEventsCollector(collector, presenter))

        public class KeyUpDownEventsCollector(
            private val collector: FlowCollector<KeyboardAction>,
            private val presenter: SleHudPresenterImpl,
        ) : FlowCollector<KeyboardAction> {
            public override suspend fun emit(value: KeyboardAction) {
                // Key events are dropped while an ad is playing.
                if (presenter.stateFlow.value?.hud?.isAdPlaying != true) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Packs the nine combined values into one SleHudState in parameter order. thumbnailState is
     * the only nullable input and is passed through as is.
     */
    public class HudStateCombineLambda() {
        public suspend operator fun invoke(
            hudState: HudState,
            sleMetadata: SleMetadata,
            progressState: ProgressState,
            mediaTracks: MediaTracksState,
            adCountDownState: AdCountDownDisclaimerState,
            connectionState: ConnectionState,
            isLive: Boolean,
            weldeTorState: WeldeTorState,
            thumbnailState: ThumbnailState?
        ): SleHudState = SleHudState(
            hudState,
            sleMetadata,
            progressState,
            mediaTracks,
            adCountDownState,
            connectionState,
            isLive,
            weldeTorState,
            thumbnailState
        )
    }

    /**
     * Forwards every emitted state to the channel; emit only delegates to sendState.
     */
    public class ChannelSendCollector(private val channel: SendChannel<SleHudState>) : FlowCollector<SleHudState> {
        public override suspend fun emit(value: SleHudState): Unit = sendState(value)

        public suspend fun sendState(value: SleHudState) {
            // send suspends while the channel buffer is full, which back-pressures the upstream
            // flow. It throws if the channel is closed.
            channel.send(value)
        }
    }
}
