/*
 * Declares the closed set of events the kids search screen sends: query edits, search bar focus,
 * cancel and done taps, tile taps, back presses, recent-search picks and removals, plus impression
 * and display signals. Because the interface is sealed, a when over an action can cover every case
 * without an else branch.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.ui.arch.UiEvent
import ui.common.ViewportPosition

internal sealed interface KidsSearchAction : UiEvent {
    data class SearchQueryChanged(val query: String) : KidsSearchAction
    data object SearchCancelClick : KidsSearchAction
    data object SearchDoneClick : KidsSearchAction
    data class SearchBarFocusChange(val hasFocus: Boolean) : KidsSearchAction
    /**
     * The rail model is nullable, so a tile tap may carry no collection metadata alongside the
     * tile, source screen and viewport position.
     */
    data class TileClick(
        val tileUiModel: TrackableItem,
        val railUiModel: CollectionMeta?,
        val sourceScreen: SearchPageType,
        val viewportPosition: ViewportPosition,
    ) : KidsSearchAction
    data object BackPressed : KidsSearchAction

    data class RecentSearchClicked(val query: String) : KidsSearchAction
    data class RecentSearchRemove(val searchTerm: String) : KidsSearchAction

    // Impression & view Events
    data class Impression(
        val tileId: String,
        val railId: String,
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int,
        val sourceScreen: SearchPageType,
        val typesUsed: List<String>?,
        val styleMap: String?,
    ) : KidsSearchAction

    data object EmptySearchDisplayed : KidsSearchAction
    data object SearchResultsDisplayed : KidsSearchAction
    data object NoResultsDisplayed : KidsSearchAction
}
