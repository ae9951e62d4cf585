/*
 * Maps tile taps and tile context actions to an optional browse route, both as suspend functions.
 */
package com.dortano.feature.browse.ui

import app.collections.group.GroupUiModel
import app.collections.ui.CollectionItemUiModel
import app.tiles3.TrackableItem
import sn0.e_2
import ui.common.ViewportPosition

interface TileInteractionHandler {
    /**
     * Selection gets the whole group model, while the context action instead gets the page id and
     * two optional page render hint keys.
     */
    suspend fun handleTileSelection(
        tileModel: TrackableItem,
        collectionModel: CollectionItemUiModel,
        groupModel: GroupUiModel,
        viewportPosition: ViewportPosition,
    ): BrowseRoute?

    @e_2
    suspend fun handleTileContextAction(
        tileModel: TrackableItem,
        collectionModel: CollectionItemUiModel,
        pageId: String?,
        pageRenderHintCtaKey: String?,
        pageRenderHintContextMenuKey: String?,
        viewportPosition: ViewportPosition,
    ): BrowseRoute?
}
