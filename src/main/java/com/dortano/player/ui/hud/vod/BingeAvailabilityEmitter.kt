/*
 * Adapts a Boolean collector so it can receive nullable NextUp values, forwarding one Boolean for
 * each value.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp

@Instrumented
internal class BingeAvailabilityEmitter(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<NextUp?> {
    override suspend fun emit(value: NextUp?) {
        // True when a NextUp is present and false for null.
        downstream.emit(value != null)
    }
}
