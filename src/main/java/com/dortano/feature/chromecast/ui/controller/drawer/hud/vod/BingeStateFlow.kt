/*
 * Exposes the choice made by BingeStateCollector as a cold flow: every collect subscribes to the
 * cast session state upstream again and wraps the downstream collector.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.cast.model.CastSessionState
import app.cast.model.UpNextBingeState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class BingeStateFlow(
    private val upstream: Flow<CastSessionState>,
) : Flow<UpNextBingeState> {
    override suspend fun collect(collector: FlowCollector<UpNextBingeState>) {
        upstream.collect(BingeStateCollector(collector))
    }
}
