/*
 * Turns each HUD visibility value into one Boolean, whether the controls UI is visible, by
 * wrapping the downstream collector in an adapter during collect.
 */
package com.dortano.player.ui.hud.vodchannel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MappedBooleanFlow(
    private val upstream: Flow<VodChannelHudVisibility>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MappedFlowCollector(collector))
    }

    private class MappedFlowCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<VodChannelHudVisibility> {

        override suspend fun emit(value: VodChannelHudVisibility) {
            // Equal consecutive values are emitted again, because nothing here removes repeats.
            collector.emit(value.controlsUi.isVisible)
        }
    }
}
