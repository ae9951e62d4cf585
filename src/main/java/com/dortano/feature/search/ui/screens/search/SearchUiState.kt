/*
 * Holds the immutable state of a search screen in one data class, whose defaults describe an empty
 * search before anything loads. Long-form and short-form results are tracked as separate DataState
 * values that each carry a SearchResultState once set, while Destination picks the view to show
 * and LandingPageContent holds either nothing, a collection or a group.
 */
package com.dortano.feature.search.ui.screens.search

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionUiModel
import search.SearchFailureReason

@Instrumented
public data class SearchUiState(
    val destination: Destination = Destination.EmptySearch,
    val landingPageContent: LandingPageContent = LandingPageContent.None,
    val recentSearches: List<String> = emptyList(),
    val longForms: DataState<SearchResultState> = DataState.Uninitialized,
    val shortForms: DataState<SearchResultState> = DataState.Uninitialized,
    val displayClips: Boolean = false,
    val isPortraitTileRatioEnabled: Boolean = false,
    val isActionsMenuSearchEnabled: Boolean = false,

    val noResultsLongFormCollection: DataState<CollectionUiModel> = DataState.Uninitialized,
    val noResultsShortFormCollection: DataState<CollectionUiModel> = DataState.Uninitialized,
    val contextMenuCtaSetKey: String? = null,

    val isSearchBarFocused: Boolean = false,
) : UiState {
    @Instrumented
    public sealed interface SearchResultState {
        public data class NoMatches(
            val reason: SearchFailureReason?,
        ) : SearchResultState

        public data class Collection(
            val collection: CollectionUiModel,
        ) : SearchResultState

        public data class NoResult(
            val reason: SearchFailureReason?,
        ) : SearchResultState
    }

    @Instrumented
    public sealed interface Destination {
        public data object RecentSearches : Destination
        public data object NoRecentSearches : Destination
        public data object Results : Destination
        public data object EmptySearch : Destination
    }

    @Instrumented
    public sealed interface LandingPageContent {
        public data object None : LandingPageContent

        public data class Collection(
            val collection: CollectionUiModel,
        ) : LandingPageContent

        public data class Group(
            val group: GroupUiModel,
        ) : LandingPageContent
    }

    public companion object {
        /**
         * An empty [SearchUiState]
         */
        public val EMPTY: SearchUiState = SearchUiState()
    }
}
