package com.dortano.player.ui.hud.preview

import ads.model2.AdBreakEvent
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.weldetor.WeldeTorState
import hud.overlay.HudTrigger
import hudtrigger.isNotNone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PreviewHudPresenterImpl {
    /**
     * Used as a flatMapLatest body, so a new event cancels the flow still running for the previous
     * one.
     */
    private suspend fun FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition?>>.adsFlatMapLatest(adBreakEvent: AdBreakEvent) {
        val flow =
            if (adBreakEvent.isAdBreakStart) {
                // Fired only when a break starts, before any position is emitted.
                getCastButtonStateUseCase.send(Unit)
                // While a break runs, each position from the skip handler is paired with the event
                // that opened it.
                AdBreakPositionFlow(doubleTapToSkipEventHandler(), adBreakEvent)
            } else {
                // Any other event emits once with no position and then completes.
                flowOf(adBreakEvent to null)
            }
        emitAll(flow)
    }

    private class WeldeTorCombiner {
        /**
         * Settings are enabled only when at least one capping exists, so an empty list gives a
         * disabled but possibly visible state.
         */
        suspend fun combine(cappings: List<VideoQuality>, isVisible: Boolean): WeldeTorState {
            return WeldeTorState(
                isAvailable = cappings.isNotEmpty(),
                isVisible = isVisible,
                cappings = cappings,
            )
        }
    }

    /**
     * Reduces each trigger to whether it is anything other than none, which can repeat the same
     * value.
     */
    private class MappedThumbnailsFlow(private val source: Flow<HudTrigger>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(MappedThumbnailsCollector(collector))
        }

        private class MappedThumbnailsCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<HudTrigger> {
            override suspend fun emit(value: HudTrigger) {
                return collector.emit(value.isNotNone)
            }
        }
    }

    /**
     * Keeps the start event fixed for the whole collection, so every position carries that one
     * event.
     */
    private class AdBreakPositionFlow(
        private val source: Flow<CoreAdBreakPosition>,
        private val adBreakEvent: AdBreakEvent,
    ) : Flow<Pair<AdBreakEvent, CoreAdBreakPosition>> {
        override suspend fun collect(collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>) {
            source.collect(AdBreakPositionCollector(collector, adBreakEvent))
        }

        private class AdBreakPositionCollector(
            private val collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>,
            private val adBreakEvent: AdBreakEvent,
        ) : FlowCollector<CoreAdBreakPosition> {
            override suspend fun emit(value: CoreAdBreakPosition) {
                collector.emit(adBreakEvent to value)
            }
        }
    }


    /**
     * Only the asset title is carried into the preview metadata, and other fields of the source
     * are dropped.
     */
    private class AssetMetadataFlow(private val source: Flow<HudMetadata.Preview>) :
        Flow<PreviewMetadata> {
        override suspend fun collect(collector: FlowCollector<PreviewMetadata>) {
            source.collect(AssetMetadataCollector(collector))
        }

        private class AssetMetadataCollector(private val collector: FlowCollector<PreviewMetadata>) :
            FlowCollector<HudMetadata.Preview> {
            override suspend fun emit(value: HudMetadata.Preview) {
                collector.emit(
                    PreviewMetadata(
                        value.assetTitle
                    )
                )
            }
        }
    }
}
