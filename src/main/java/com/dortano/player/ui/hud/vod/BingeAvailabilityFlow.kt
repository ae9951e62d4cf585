/*
 * Maps a flow of nullable NextUp into a Boolean flow by wrapping each downstream collector in a
 * BingeAvailabilityEmitter.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp

@Instrumented
internal class BingeAvailabilityFlow(
    private val upstream: Flow<NextUp?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each call to collect starts its own upstream collection with a new emitter.
        upstream.collect(BingeAvailabilityEmitter(collector))
    }
}
