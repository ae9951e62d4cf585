/*
 * Sets the state's format id from the results outcome's render hint, or to null when there is no
 * hint.
 */
package com.dortano.feature.search.ui.screens.search

import search.SearchOutcome

internal class TileReducer(
    private val outcome: SearchOutcome.ResultsOutcome,
) : (SearchUiState) -> SearchUiState {
    override fun invoke(state: SearchUiState): SearchUiState {
        val renderHint = outcome.renderHint
        return state.copy(formatId = renderHint?.id)
    }
}
