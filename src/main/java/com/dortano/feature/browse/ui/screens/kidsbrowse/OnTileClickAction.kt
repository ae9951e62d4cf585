/*
 * Handles a tile click by asking the view model's tile click handler for a route built from the
 * tile, its collection, group and viewport position, and emits an OpenTile action only when a
 * route comes back.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import ui.common.ViewportPosition
import app.tiles3.TrackableItem
import app.collections.ui.CollectionItemUiModel
import app.collections.group.GroupUiModel

internal class OnTileClickAction(
    private val viewModel: KidsBrowseViewModel,
    private val tile: TrackableItem,
    private val collection: CollectionItemUiModel,
    private val group: GroupUiModel,
    private val viewportPosition: ViewportPosition
) {

    suspend fun run() {
        val route = viewModel.tileClickHandler.handleTileSelection(
            tile,
            collection,
            group,
            viewportPosition
        )
        route?.let {
            viewModel.emitAction(KidsBrowseAction.OpenTile(it))
        }
    }
}
