/*
 * Turns one search outcome into a flow of result states and may act on the view model along the
 * way. Errors show a placeholder notification and empty terms reset to Uninitialized. Results
 * update the format id before their tiles are mapped into a collection state.
 */
package com.dortano.feature.search.ui.screens.search

import app.features.FeatureFlag2
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import search.ContentFormat
import search.SearchFailureReason
import search.SearchOutcome

class MapToStateContinuation(
    private val viewModel: SearchViewModel,
    private val contentFormat: ContentFormat,
) {
    operator fun invoke(
        outcome: SearchOutcome,
    ): Flow<DataState<SearchUiState.SearchResultState>> = when (outcome) {
        SearchOutcome.ErrorOutcome -> {
            viewModel.showPlaceholderNotification()
            flowOf(DataState.Success(SearchUiState.SearchResultState.NoMatches(null)))
        }

        is SearchOutcome.DenyListOutcome ->
            flowOf(DataState.Success(SearchUiState.SearchResultState.NoMatches(SearchFailureReason.DenyListWords)))

        SearchOutcome.EmptyTermOutcome ->
            flowOf(DataState.Uninitialized)

        SearchOutcome.NoResultsOutcome -> {
            // With the flag on, loading the no-results rail for this format is started and
            // NoResult is emitted; with the flag off, only a plain NoMatches is emitted.
            if (viewModel.featureFlags.isEnabled(FeatureFlag2.SearchNoResultsContent)) {
                viewModel.loadFormat(contentFormat)
                flowOf(DataState.Success(SearchUiState.SearchResultState.NoResult(SearchFailureReason.NoMatch)))
            } else {
                flowOf(DataState.Success(SearchUiState.SearchResultState.NoMatches(SearchFailureReason.NoMatch)))
            }
        }

        is SearchOutcome.ResultsOutcome -> {
            // The format id is taken from the render hint and dispatched before the tiles are
            // mapped, so the state carries it ahead of the mapped results.
            viewModel.dispatchStateUpdate(TileReducer(outcome))

            val uiModels = viewModel.uniqueModelMapper.mapTiles(outcome.collection, outcome.renderHint)

            MappedResultsFlow(uiModels)
        }
    }
}
