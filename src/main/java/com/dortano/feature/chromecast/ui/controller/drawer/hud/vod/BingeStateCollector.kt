/*
 * Forwards one up-next binge state per cast session state, choosing between the binge card's state
 * and the session's plain up-next state.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.cast.model.CastSessionState
import app.cast.model.UpNextBingeState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class BingeStateCollector(
    private val collector: FlowCollector<UpNextBingeState>,
) : FlowCollector<CastSessionState> {
    override suspend fun emit(value: CastSessionState) {
        collector.emit(
            if (value.upNextBingeCardState.isBingeCardVisible) {
                value.upNextBingeCardState
            } else {
                value.upNextBingeState
            },
        )
    }
}
