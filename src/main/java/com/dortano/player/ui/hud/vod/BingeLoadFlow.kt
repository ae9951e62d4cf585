/*
 * Exposes a HudTrigger flow as a Boolean flow by collecting upstream through a BingeLoadEmitter
 * built for each downstream collector.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class BingeLoadFlow(private val upstream: Flow<HudTrigger>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each trigger is mapped and emitted before the next one is collected.
        upstream.collect(BingeLoadEmitter(collector))
    }
}
