/*
 * Wraps a nullable NextUp flow so collectors get one Boolean presence flag per element, with
 * NonNullCollector doing the mapping on every collect.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp

@Instrumented
internal class NonNullFlow(private val source: Flow<NextUp?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NonNullCollector(collector))
    }
}
