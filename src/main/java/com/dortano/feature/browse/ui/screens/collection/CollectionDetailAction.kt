/*
 * Defines every navigation request the collection detail screen can raise. Each is a
 * NavigationIntent, so the fragment's injected navigator can take any of them through
 * handleNavigation.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition
import app.catalog.model.Tile
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.ui.arch.NavigationIntent

internal sealed interface CollectionDetailAction : NavigationIntent {
    data object NavigateBack : CollectionDetailAction

    /**
     * Opens a browse destination. parentPageId stays null unless the caller supplies the page the
     * tile came from; actions menu results always leave it null.
     */
    data class OpenTile(
        val destination: BrowseRoute,
        val parentPageId: RailDefinition.ContentId? = null,
    ) : CollectionDetailAction

    data object OpenChromecastDrawer : CollectionDetailAction

    data class OpenViewAllPicker(
        val destination: BrowseRoute.PickerViewAllDetail,
    ) : CollectionDetailAction

    /**
     * Carries the tile and rail ids, their positions and nullable tracking fields for opening the
     * actions menu on one tile. Any nullable field may be absent.
     */
    data class ActionsMenu(
        val tileId: Tile.Id,
        val railId: RailDefinition.ContentId,
        val pageId: RailDefinition.ContentId?,
        val tilePosition: Int,
        val railPosition: Int,
        val sourceScreen: SourceScreen,
        val serviceKey: String?,
        val sponsor: String?,
        val campaignTrackingId: String?,
        val typesUsed: List<String>?,
        val styleMap: String?,
    ) : CollectionDetailAction
}
