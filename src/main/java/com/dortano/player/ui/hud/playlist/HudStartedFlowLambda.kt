/*
 * Flow body that emits a single AdBreakEnd event to its collector and then returns.
 */
package com.dortano.player.ui.hud.playlist

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector

internal object HudStartedFlowLambda {
    public suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>): Unit {
        collector.emit(AdBreakEvent.AdBreakEnd)
    }
}
