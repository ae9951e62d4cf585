/*
 * Maps each HUD trigger from the source flow to whether it is not none, emitting one Boolean per
 * trigger in the same order.
 */
package com.dortano.player.ui.hud.sle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import hud.overlay.HudTrigger
import hud.overlay.isNotNone

internal class ThumbnailFlow(private val source: Flow<HudTrigger>) : Flow<Boolean> {

    /**
     * Each collect call collects the source again and wraps the downstream collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ThumbnailFlowCollector(collector))
    }

    private class ThumbnailFlowCollector<T : HudTrigger>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            collector.emit(value.isNotNone())
        }
    }
}
