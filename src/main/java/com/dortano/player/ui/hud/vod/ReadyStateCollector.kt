/*
 * Passes through only NbaLoadStatus.Ready values and drops every other status, so downstream sees
 * Ready, possibly repeated, and nothing else.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ReadyStateCollector(private val downstream: FlowCollector<VodHudController.NbaLoadStatus>) :
    FlowCollector<VodHudController.NbaLoadStatus> {
    override suspend fun emit(value: VodHudController.NbaLoadStatus) {
        if (value == VodHudController.NbaLoadStatus.Ready) downstream.emit(value)
    }
}
