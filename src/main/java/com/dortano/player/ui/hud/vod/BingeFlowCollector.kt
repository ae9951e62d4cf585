/*
 * Maps each window size info to one Boolean by asking presenter.isLive.isEligible, emitting one
 * result per input in source order, with nothing filtered or deduplicated.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.WindowSizeStore
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class BingeFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val presenter: VodHudPresenterImpl,
) : FlowCollector<WindowSizeStore.WindowSizeInfo> {
    override suspend fun emit(value: WindowSizeStore.WindowSizeInfo) {
        downstream.emit(presenter.isLive.isEligible(value))
    }
}
