/*
 * Reports whether the settings panel of the controls UI is visible, emitting one Boolean for each
 * HUD visibility value by routing upstream collection through a wrapping collector.
 */
package com.dortano.player.ui.hud.vodchannel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class WeldeTorFlow(
    private val upstream: Flow<VodChannelHudVisibility>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            WeldeTorCollector(
                collector = collector,
            ),
        )
    }

    private class WeldeTorCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<VodChannelHudVisibility> {

        override suspend fun emit(value: VodChannelHudVisibility) {
            // Reads isSettingsVisible rather than the isVisible flag that MappedBooleanFlow uses.
            collector.emit(value.controlsUi.isSettingsVisible)
        }
    }
}
