/*
 * Restricts a load-status flow to its Ready emissions by collecting the source through
 * ReadyStateCollector, and each collect call subscribes to the source afresh.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ReadyStateFlow(private val source: Flow<VodHudController.NbaLoadStatus>) :
    Flow<VodHudController.NbaLoadStatus> {
    override suspend fun collect(collector: FlowCollector<VodHudController.NbaLoadStatus>) {
        source.collect(ReadyStateCollector(collector))
    }
}
