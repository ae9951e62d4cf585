/*
 * Turns each nullable NextUp into a presence flag, emitting true for a value and false for null,
 * once per input.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp

@Instrumented
internal class NonNullCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<NextUp?> {
    override suspend fun emit(value: NextUp?) {
        downstream.emit(value != null)
    }
}
