/*
 * Forwards the ads state of each incoming cast session state to the wrapped collector, one
 * emission out per emission in, without filtering or deduplication.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.cast.model.AdsState
import app.cast.model.CastSessionState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class AdsStateCollector(
    private val collector: FlowCollector<AdsState>,
) : FlowCollector<CastSessionState> {
    override suspend fun emit(value: CastSessionState) {
        collector.emit(value.adsState)
    }
}
