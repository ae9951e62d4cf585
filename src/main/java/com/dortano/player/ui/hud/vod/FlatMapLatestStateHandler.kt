/*
 * For each load status, checks once whether bingeNextUseCase has a non-null first item, builds an
 * AcceptedStateFlow from analyticsControl and that answer, and forwards only its true values,
 * updating presenter state through BooleanStateUpdater as each passes.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach

@Instrumented
internal class FlatMapLatestStateHandler(private val presenter: VodHudPresenterImpl) {
    suspend fun handle(collector: FlowCollector<Boolean>, value: VodHudController.NbaLoadStatus) {
        // Checks once whether a next item exists before switching to the trigger flow
        val hasNextEpisode = presenter.bingeNextUseCase().firstOrNull() != null
        val triggers = AcceptedStateFlow(presenter.analyticsControl(), hasNextEpisode)

        val viewFlow = triggers
            .filter { it }
            .onEach(BooleanStateUpdater(presenter))

        // emitAll suspends until viewFlow completes or the caller is cancelled, so handle keeps
        // running while triggers emit.
        collector.emitAll(viewFlow)
    }
}
