/*
 * Turns a cast session state flow into an ads state flow: each collect runs a fresh collection of
 * the upstream through an AdsStateCollector, much like a map operator.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.cast.model.AdsState
import app.cast.model.CastSessionState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class AdsStateFlow(
    private val upstream: Flow<CastSessionState>,
) : Flow<AdsState> {
    override suspend fun collect(collector: FlowCollector<AdsState>) {
        upstream.collect(AdsStateCollector(collector))
    }
}
