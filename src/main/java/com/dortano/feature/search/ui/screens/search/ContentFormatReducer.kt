/*
 * Stores a mapped rail as the successful no-results collection for one content format, copying
 * every other state field unchanged.
 */
package com.dortano.feature.search.ui.screens.search

import com.dortano.ui.arch.DataState
import rails.RailItemModel
import search.ContentFormat

internal class ContentFormatReducer(
    private val contentFormat: ContentFormat,
    private val railItem: RailItemModel,
) : (SearchUiState) -> SearchUiState {
    /**
     * The `when` covers both enum values with no else branch, so adding a format makes this fail
     * to compile until it is handled.
     */
    override fun invoke(state: SearchUiState): SearchUiState = when (contentFormat) {
        ContentFormat.LongForm -> state.copy(noResultsLongFormCollection = DataState.Success(railItem))
        ContentFormat.ShortForm -> state.copy(noResultsShortFormCollection = DataState.Success(railItem))
    }
}
