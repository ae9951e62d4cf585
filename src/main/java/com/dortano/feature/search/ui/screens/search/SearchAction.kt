/*
 * Declares the closed set of events the search screen reports: data objects when nothing is
 * carried, data classes when a query, tile, rail or position goes with the event. Because the
 * interface is sealed, a `when` over SearchAction can be exhaustive, so a new case must be handled
 * wherever such a `when` exists.
 */
package com.dortano.feature.search.ui.screens.search

import app.collections.group.GroupUiModel.GroupId
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.ui.arch.UiEvent2
import ui.common.ViewportPosition

sealed interface SearchAction : UiEvent2 {
    data class SearchBarFocusChange(val hasFocus: Boolean) : SearchAction
    data object SearchCancel : SearchAction

    data object SearchDoneClick : SearchAction

    data class SearchQueryChanged(val query: String) : SearchAction

    data class RecentSearchClicked(val query: String) : SearchAction

    data class RecentSearchRemove(val searchTerm: String) : SearchAction

    /**
     * The four Displayed events report what is on screen, apart from the click events that report
     * user input.
     */
    data object EmptySearchDisplayed : SearchAction

    data object NoResultsDisplayed : SearchAction

    data object SearchResultsDisplayed : SearchAction

    data object SearchClipsDisplayed : SearchAction

    data object SearchResultsTabClicked : SearchAction

    data object SearchClipsTabClicked : SearchAction

    data object BackPressed : SearchAction

    data class ViewAllClick(val rail: CollectionMeta) : SearchAction

    data class MoreOptionsClick(
        val tile: TrackableItem,
        val rail: CollectionMeta,
        val pageId: GroupId?,
        val viewportPosition: ViewportPosition,
        val sourceScreen: SearchPageType,
    ) : SearchAction

    /**
     * Grid row, grid column and tile index are carried separately, and typesUsed and styleMap may
     * be null.
     */
    data class Impression(
        val tileId: String,
        val railId: String,
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int,
        val sourceScreen: SearchPageType,
        val typesUsed: List<String>?,
        val styleMap: String?,
    ) : SearchAction

    /**
     * Unlike MoreOptionsClick, the rail here may be null.
     */
    data class TileClick(
        val tileUiModel: TrackableItem,
        val railUiModel: CollectionItemUiModel?,
        val viewportPosition: ViewportPosition,
        val sourceScreen: SearchPageType,
    ) : SearchAction
}
