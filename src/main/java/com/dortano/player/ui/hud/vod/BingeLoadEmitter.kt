/*
 * Adapts a Boolean collector so it can receive HudTrigger values, forwarding one Boolean for each
 * trigger.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import hud.overlay.HudTrigger
import hud.overlay.isNotNone
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class BingeLoadEmitter(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<HudTrigger> {
    override suspend fun emit(value: HudTrigger) {
        // Every trigger yields exactly one Boolean, the result of isNotNone.
        downstream.emit(value.isNotNone())
    }
}
