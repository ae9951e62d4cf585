/*
 * Holds the context of one tile click and, when invoked, asks the view model's tile click handler
 * to resolve it into a route.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.collections.group.GroupUiModel
import app.collections.ui.CollectionItemUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

internal class TileClickContinuation(
    private val viewModel: BrowseViewModel,
    private val tile: TrackableItem,
    private val collection: CollectionItemUiModel,
    private val group: GroupUiModel,
    private val viewportPosition: ViewportPosition,
) {

    suspend operator fun invoke() {
        val route = viewModel.tileClickHandler.handleTileSelection(tile, collection, group, viewportPosition)
        // A null route means there is nowhere to navigate, so no OpenTile effect is dispatched.
        if (route != null) {
            viewModel.dispatchEffect(BrowseAction.OpenTile(route))
        }
    }
}
