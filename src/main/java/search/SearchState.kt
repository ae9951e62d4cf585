/*
 * Sealed search states: Loading, or a state holding either matched items with an optional render
 * hint or a failure reason.
 */
package search

import app.catalog2.Catalogued
import app.catalog2.RenderHint

/**
 * Represents the possible states of a search
 */
sealed interface SearchState {
    data object Loading : SearchState

    /**
     * Covers both non-loading states.
     */
    sealed interface SearchStateWithResults : SearchState {
        data class Results(
            val results: List<Catalogued>,
            val renderHint: RenderHint?
        ) : SearchStateWithResults
        data class NoResults(
            val reason: SearchFailureReason
        ) : SearchStateWithResults
    }
}
