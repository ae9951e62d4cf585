/*
 * Maps a loaded rail into a vertical rail item, using flags from the current state and the page
 * id, then stores the item under its content format.
 */
package com.dortano.feature.search.ui.screens.search

import app.catalog.model.CollectionRail
import app.rail.mapping.CollectionRailMapper
import search.ContentFormat

internal class RailStateReducer(
    private val viewModel: SearchViewModel,
    private val rail: CollectionRail,
    private val contentFormat: ContentFormat,
) : (SearchUiState) -> Unit {
    override operator fun invoke(state: SearchUiState) {
        val railItem = CollectionRailMapper.toVerticalRailWithDefaults(
            collectionRail = rail,
            isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
            isActionsMenuSearchEnabled = state.isActionsMenuSearchEnabled,
            pageId = viewModel.getPageId(),
            null,
            false,
            isLastRail = false,
        )

        // A null mapping is treated as a rail with no tiles and is reported as a results error for
        // this format, so the state is not updated.
        if (railItem == null) {
            viewModel.handleResultsError(contentFormat, Throwable("Rail doesn't have any tiles"))
        } else {
            viewModel.dispatchStateUpdate(ContentFormatReducer(contentFormat, railItem))
        }
    }
}
