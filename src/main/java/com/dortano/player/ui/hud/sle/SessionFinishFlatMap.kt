/*
 * Ignores its Unit trigger and re-emits every value of the presenter's torviVikStateFlow into the
 * given collector, suspending until that flow completes.
 */
package com.dortano.player.ui.hud.sle

import app.torvivik.TorviVikVisibilityState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Instrumented
internal class SessionFinishFlatMap(private val presenter: SleHudPresenterImpl) {
    suspend operator fun invoke(collector: FlowCollector<TorviVikVisibilityState>, unit: Unit) {
        collector.emitAll(presenter.torviVikStateFlow)
    }
}
