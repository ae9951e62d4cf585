/*
 * Maps each HUD trigger to true when it is Seek and false otherwise, one Boolean per trigger, by
 * collecting upstream through an adapter that wraps the downstream collector.
 */
package com.dortano.player.ui.hud.vodchannel

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class VibrateOnScrubFlow(
    private val upstream: Flow<HudTrigger>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VibrateOnScrubCollector(collector))
    }

    private class VibrateOnScrubCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<HudTrigger> {
        override suspend fun emit(value: HudTrigger) {
            collector.emit(value == HudTrigger.Seek)
        }
    }
}
