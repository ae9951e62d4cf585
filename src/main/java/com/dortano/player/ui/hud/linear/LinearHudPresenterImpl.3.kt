/*
 * Builds the flows that feed a linear player HUD. Small emitter classes push fixed starting values
 * into a collector: an ad break end, unwatched ad data and a zero progress state. AdsFlatMapLatest
 * turns each ad-break event into event/position pairs. It signals the shared channel and asks the
 * provider for positions only when a break starts. GestureFilterFlow reads the shared hudState on
 * every gesture to decide whether to pass it on. The two mapping flows wrap nullable progress
 * values and tag each one with a user or player origin.
 */
package com.dortano.player.ui.hud.linear

import ads.model2.AdBreakEvent
import ads.model2.AdWatchStatus
import ads.model2.PlaybackContentType
import buffer.window.BufferWindow
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.ad.CoreAdData
import com.dortano.player.ui.gestures.core.GestureEvent
import com.dortano.player.ui.hud.linear.LinearHudPresenterImpl.Progress
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import quavitia.ProgressState

/**
 * The provider is called again on every ad break start, so each start gets a fresh position flow.
 */
class LinearHudPresenterImpl internal constructor(
    private val adBreakPositionProvider: () -> Flow<CoreAdBreakPosition>,
    private val channel: Channel<Unit>,
    private val hudState: StateFlow<LinearHudState?>
) {

    inner class AdsStateEmitter {
        @Suppress("FunctionName")
        suspend fun emitAdBreakEnd(collector: FlowCollector<AdBreakEvent>) {
            collector.emit(AdBreakEvent.AdBreakEnd)
        }
    }

    inner class DefaultAdDataEmitter {
        @Suppress("FunctionName")
        suspend fun emitDefault(collector: FlowCollector<CoreAdData>) {
            collector.emit(
                value = CoreAdData(
                    AdWatchStatus.Unwatched,
                    PlaybackContentType.Other
                )
            )
        }
    }

    inner class AdsFlatMapLatest {
        @Suppress("FunctionName")
        suspend fun invoke(
            collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition?>>,
            event: AdBreakEvent
        ) {
            // For a start event, send runs before the position flow is built and can suspend until
            // the channel has room. Any other event, such as AdBreakEnd, gives one pair
            // (AdBreakEnd, null) and sends nothing to the channel.
            val flow = if (event.isAdBreakStart) {
                channel.send(Unit)
                adBreakPositionProvider()
                    .map { position -> event to position }
            } else {
                flowOf(event to null)
            }
            // emitAll collects the chosen flow in this coroutine, so invoke returns only after the
            // position flow completes.
            collector.emitAll(flow)
        }
    }

    inner class ProgressDefaultEmitter {
        @Suppress("FunctionName")
        suspend fun emitDefault(collector: FlowCollector<ProgressState>) {
            // Emits one ProgressState built from two zeros as the starting value.
            collector.emit(ProgressState(0L, 0L))
        }
    }

    inner class BufferWindowObserverEmitter {
        @Suppress("FunctionName")
        suspend fun observeBufferWindow(collector: FlowCollector<BufferWindow>) {
            // Builds the initial buffer state; nothing is emitted here.
            ProgressState.BufferWindowState(true)
        }
    }

    internal class GestureFilterFlow(
        private val source: Flow<GestureEvent.TwoFingerDoubleTapEvent>,
        private val owner: LinearHudPresenterImpl
    ) : Flow<GestureEvent.TwoFingerDoubleTapEvent> {
        // Drops gestures while an ad is playing.
        private inner class GestureFilterCollector(
            private val collector: FlowCollector<GestureEvent.TwoFingerDoubleTapEvent>
        ) : FlowCollector<GestureEvent.TwoFingerDoubleTapEvent> {
            override suspend fun emit(value: GestureEvent.TwoFingerDoubleTapEvent) {
                // The state is read when each event arrives, not when collection starts. A null
                // state, null hud or null flag counts as no ad, so only an explicit true drops the
                // event.
                if (owner.hudState.value?.hud?.isAdPlaying != true) {
                    collector.emit(value)
                }
            }
        }

        override suspend fun collect(collector: FlowCollector<GestureEvent.TwoFingerDoubleTapEvent>) {
            // Each call to collect starts its own collection of the source, with the filter
            // wrapped around the given collector.
            source.collect(GestureFilterCollector(collector))
        }
    }

    // Tags a progress value with its source (the user's scrub or the player's tick).
    internal data class Progress(
        val currentProgress: Long?,
        val origin: Origin,
    ) {
        /**
         * These factories fix the origin, so callers pass only the progress value, which may be
         * null.
         */
        companion object {
            fun forPlayer(currentProgress: Long?): Progress = Progress(currentProgress, Origin.Player)

            fun forUser(currentProgress: Long?): Progress = Progress(currentProgress, Origin.User)
        }

        enum class Origin {
            Player,
            User,
        }
    }
}

internal class ProgressMappingFlow(
    private val source: Flow<Long?>,
    private val companion: Progress.Companion
) : Flow<Progress> {
    private inner class ProgressMapCollector(
        private val collector: FlowCollector<Progress>
    ) : FlowCollector<Long?> {
        override suspend fun emit(value: Long?) {
            // Every value, null included, is passed on and tagged with User origin.
            collector.emit(companion.forUser(value))
        }
    }

    override suspend fun collect(collector: FlowCollector<Progress>) {
        source.collect(ProgressMapCollector(collector))
    }
}

internal class SecondaryProgressMappingFlow(
    private val source: Flow<Long?>,
    private val companion: Progress.Companion
) : Flow<Progress> {
    private inner class ProgressMapCollector(
        private val collector: FlowCollector<Progress>
    ) : FlowCollector<Long?> {
        override suspend fun emit(value: Long?) {
            // Same mapping as ProgressMappingFlow, except values are tagged with Player origin, so
            // downstream code can tell the two sources apart.
            collector.emit(companion.forPlayer(value))
        }
    }

    override suspend fun collect(collector: FlowCollector<Progress>) {
        source.collect(ProgressMapCollector(collector))
    }
}
