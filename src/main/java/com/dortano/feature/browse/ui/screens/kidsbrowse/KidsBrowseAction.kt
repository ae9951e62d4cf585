/*
 * Defines the navigation intents the kids browse screen can emit, each carrying what its
 * destination needs; sealing lets a when over them be exhaustive.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.ui.arch.NavigationIntent
import catalog.Page
import app.catalog.model.RailDefinition
import app.catalog.model.Content

sealed interface KidsBrowseAction : NavigationIntent {
    data class OpenTile(val destination: BrowseRoute) : KidsBrowseAction

    /**
     * Identifies one tile by its ids and rail and tile positions, and carries optional tracking
     * fields that may be null.
     */
    data class ActionsMenu(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: Page.Id?,
        val tilePosition: Int,
        val railPosition: Int,
        val sourceScreen: SourceScreen,
        val serviceKey: String?,
        val sponsor: String?,
        val campaignTrackingId: String?,
        val typesUsed: List<String>?,
        val styleMap: String?
    ) :  KidsBrowseAction

    /**
     * Accepts only the PickerViewAllDetail route, narrower than OpenTile's general BrowseRoute.
     */
    data class OpenBralaFen(
        val destination: BrowseRoute.PickerViewAllDetail
    ) : KidsBrowseAction

    data object OpenChannels : KidsBrowseAction
    data object OpenChromecastDrawer : KidsBrowseAction
}
