package com.dortano.feature.search.ui.screens.search

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import search.ContentFormat

class SearchViewModel {
    suspend fun onSearchClipsDisplayed() = loadContent(ContentFormat.ShortForm)

    suspend fun onSearchResultsDisplayed() = loadContent(ContentFormat.LongForm)

    /**
     * Emits a destination for every state, including repeats of the same value.
     */
    fun handleEmptySearchPageLoadTracking(flow: Flow<SearchUiState>): Flow<SearchUiState.Destination> =
        flow
            .map { uiState ->
                uiState.destination
            }

    /**
     * Maps each state to the result slot for the requested format; a LongForm caller never sees
     * changes to shortForms, and ShortForm likewise never sees longForms.
     */
    fun handleResultsTracking(
        flow: Flow<SearchUiState>,
        contentFormat: ContentFormat,
    ): Flow<SearchResultState> {
        return flow
            .map { uiState ->
                when (contentFormat) {
                    ContentFormat.LongForm -> uiState.longForms.value
                    ContentFormat.ShortForm -> uiState.shortForms.value
                }
            }
            // Only results that are actually present are passed on
            .filterIsInstance<SearchResultState>()
    }

    suspend fun searchQueryChangedOnClips(query: String) {
        // Debounce typing before searching again
        if (query.isNotEmpty()) {
            // The delay applies only to a non-empty query, so clearing the field resets the state
            // at once.
            delay(500)
        }
        // The chosen format is marked Loading before loadContent runs, so observers see the
        // pending state first.
        dispatchStateUpdate {
            copy(
                destination = determineDestination(recentSearches),
                shortForms = DataState.Loading(),
            )
        }
        loadContent(ContentFormat.ShortForm)
    }

    suspend fun searchQueryChangedOnResults(query: String) {
        // Debounce typing before searching again
        if (query.isNotEmpty()) {
            delay(500)
        }
        dispatchStateUpdate {
            copy(
                destination = determineDestination(recentSearches),
                longForms = DataState.Loading(),
            )
        }
        loadContent(ContentFormat.LongForm)
    }

    /**
     * Mirrors the recent-searches state one to one, so the destination stays Loading or Error
     * until recent searches have content.
     */
    private fun determineDestination(recentData: DataState<List<RecentSearchItem>>): SearchUiState.Destination =
        when (recentData) {
            is DataState.Loading -> SearchUiState.Destination.Loading
            is DataState.Error -> SearchUiState.Destination.Error
            is DataState.Content -> SearchUiState.Destination.Content
        }
}
