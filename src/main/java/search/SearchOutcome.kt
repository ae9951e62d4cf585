/*
 * Sealed search outcomes: matched catalogue items with an optional render hint, or one of four
 * cases carrying no data.
 */
package search

import app.catalog2.Catalogued
import app.catalog2.RenderHint

/**
 * Represents the possible outcomes of a search
 */
sealed interface SearchOutcome {
    data class Results(val collection: List<Catalogued>, val renderHint: RenderHint?) : SearchOutcome
    data object EmptySearchTerm : SearchOutcome
    data object DenyList : SearchOutcome
    data object NoResults : SearchOutcome
    data object Error : SearchOutcome
}
