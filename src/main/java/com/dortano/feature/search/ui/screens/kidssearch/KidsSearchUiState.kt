/*
 * Holds the kids search screen state: the shown destination, recent terms, the result wrapped in
 * DataState, a portrait tile flag and bar focus. The defaults describe the screen before any
 * search: EmptySearch, no recents, an Uninitialized result and both flags false.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import app.collections.ui.CollectionUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import search.SearchFailureReason

data class KidsSearchUiState(
    val destination: Destination = Destination.EmptySearch,
    val recentSearches: List<String> = emptyList(),
    val result: DataState<Result> = DataState.Uninitialized,
    val isPortraitTileRatioEnabled: Boolean = false,
    val isSearchBarFocused: Boolean = false,
) : UiState {
    sealed interface Result {
        data class Collection(val collection: CollectionUiModel) : Result
        /**
         * The reason is nullable, so a no-result outcome may carry no cause.
         */
        data class NoResult(val reason: SearchFailureReason?) : Result
    }

    sealed interface Destination {
        data object EmptySearch : Destination
        data object RecentSearches : Destination
        data object Results : Destination
        data object NoRecentSearches : Destination
    }

    companion object {
        /**
         * The default getter returns this one instance, built once, on each call.
         */
        private val DEFAULT = KidsSearchUiState()
        val default get() = DEFAULT
    }
}
