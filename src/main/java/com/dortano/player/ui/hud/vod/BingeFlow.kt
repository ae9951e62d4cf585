/*
 * Turns a window size info flow into a Boolean flow: every collect wraps the collector in
 * BingeFlowCollector and subscribes to the source afresh.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.WindowSizeStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class BingeFlow(
    private val source: Flow<WindowSizeStore.WindowSizeInfo>,
    private val presenter: VodHudPresenterImpl,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BingeFlowCollector(collector, presenter))
    }
}
