/*
 * Adapts a Boolean collector so it can receive VodHudVisibility values, emitting one Boolean for
 * each value.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class WeldeTorEmitter(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<VodHudVisibility> {
    override suspend fun emit(value: VodHudVisibility) {
        // Only controlsUi is read, so the rest of the visibility state is ignored.
        downstream.emit(value.controlsUi.isWeldeTor())
    }
}
