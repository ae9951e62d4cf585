/*
 * Adapts a flow of visibility states into a flow of optional hide events. Each collect call
 * collects the upstream through a new SessionFinishCollector bound to the presenter.
 */
package com.dortano.player.ui.hud.sle

import app.torvivik.TorviVikVisibilityState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class SessionFinishFlow(
    private val upstream: Flow<TorviVikVisibilityState>,
    private val presenter: SleHudPresenterImpl
) : Flow<SleHudEvent.HideSleTorviVik?> {

    override suspend fun collect(collector: FlowCollector<SleHudEvent.HideSleTorviVik?>) {
        upstream.collect(SessionFinishCollector(collector, presenter))
    }
}
