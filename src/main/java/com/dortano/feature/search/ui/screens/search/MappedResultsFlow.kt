/*
 * Adapts a flow of tile model lists into successful Collection2 states by collecting the upstream
 * through MappedResultsCollector; nothing runs until something collects it.
 */
package com.dortano.feature.search.ui.screens.search

import app.tiles3.TileUiModel
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedResultsFlow(
    private val upstream: Flow<List<TileUiModel>>,
) : Flow<DataState.Success<SearchUiState.SearchResultState.Collection2>> {
    override suspend fun collect(
        collector: FlowCollector<DataState.Success<SearchUiState.SearchResultState.Collection2>>,
    ) {
        upstream.collect(MappedResultsCollector(collector))
    }
}
