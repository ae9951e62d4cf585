/*
 * Streams watch-next states from the delegator's watch-now channel into the given collector, as an
 * invocable object bound to one PdpViewModel.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.receiveAsFlow
import watchnext.state.WatchNextState

@Instrumented
internal class FlatMapLatestCoroutine(private val viewModel: PdpViewModel) {
    /**
     * Suspends until the channel closes or the coroutine is cancelled; with receiveAsFlow, each
     * element goes to only one collector.
     */
    suspend operator fun invoke(collector: FlowCollector<WatchNextState?>, episodesData: CollectionsData.EpisodesData?): Any? {
        return collector.emitAll(viewModel.delegator.watchNow().states.receiveAsFlow())
    }
}
