package com.dortano.legacy.monolith.pdp.viewmodel

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.k_2

@Instrumented
class FlatMapLatestCoroutine(private val viewModel: PdpViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, episodesData: CollectionsData.EpisodesData?): Any? {
        // The episodesData argument is ignored; the emitted values come only from the selection
        // flow.
        return collector.emitAll(k_2.f0(viewModel.getDelegator().getSelections().getSelectionFlow()))
    }
}
