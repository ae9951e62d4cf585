/*
 * Collects the rail results for one content format through NoResultsFlowCollector, which updates
 * the view model and emits Unit once for each upstream result.
 */
package com.dortano.feature.search.ui.screens.search

import app.catalog.model.CollectionRail
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import search.ContentFormat

class NoResultsFlow(
    private val upstream: Flow<Result<CollectionRail>>,
    private val viewModel: SearchViewModel,
    private val contentFormat: ContentFormat,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(NoResultsFlowCollector(collector, viewModel, contentFormat))
    }
}
