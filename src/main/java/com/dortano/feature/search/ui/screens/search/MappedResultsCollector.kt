/*
 * Wraps each emitted list of tile models in a successful Collection2 result state, converting the
 * list with toCollection, and forwards it to the downstream collector.
 */
package com.dortano.feature.search.ui.screens.search

import app.tiles3.TileUiModel
import com.dortano.feature.search.ui.mappers.toCollection
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.FlowCollector

class MappedResultsCollector(
    private val collector: FlowCollector<DataState.Success<SearchUiState.SearchResultState.Collection2>>,
) : FlowCollector<List<TileUiModel>> {
    override suspend fun emit(value: List<TileUiModel>) {
        collector.emit(DataState.Success(SearchUiState.SearchResultState.Collection2(collection = value.toCollection())))
    }
}
