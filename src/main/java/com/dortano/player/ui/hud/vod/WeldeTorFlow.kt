/*
 * Derives a Boolean flow from VodHudVisibility updates by collecting upstream through a
 * WeldeTorEmitter for each downstream collector.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class WeldeTorFlow(private val upstream: Flow<VodHudVisibility>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Repeated equal values are not filtered out, so downstream may receive duplicates.
        upstream.collect(WeldeTorEmitter(collector))
    }
}
