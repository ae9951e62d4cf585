/*
 * A suspend function object used as a flat-map step: for each LinkedEpisodesMarker it passes every
 * value of the view model's fresh rail flow to the given collector.
 */
package com.dortano.feature.pdp.ui.presentation

import app.catalog2.LinkedEpisodesMarker
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Switches to the rail flow of the latest emitted [LinkedEpisodesMarker].
 */
internal class FetchInitialDataFlatMap(
    private val viewModel: PdpViewModel,
) : suspend (FlowCollector<Any?>, LinkedEpisodesMarker) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<Any?>, linkedEpisodeMarker: LinkedEpisodesMarker) {
        // emitAll collects the rail flow to its end, so this call stays suspended until that flow
        // completes or the calling coroutine is cancelled.
        flowCollector.emitAll(viewModel.pdpDataFetcher.getFreshRail(linkedEpisodeMarker))
    }
}
