package com.dortano.feature.browse.ui.screens.browse

import catalog.Page
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.ui.arch.NavigationIntent

/**
 * Navigation actions emitted by the Browse screen to indicate where the user
 * should be navigated next.
 */
sealed interface BrowseAction : NavigationIntent {
    /**
     * Request navigation to the Channels screen.
     */
    data object OpenChannels : BrowseAction

    /**
     * Request navigation to a destination derived from a tile.
     *
     * @property destination Navigation route to open.
     */
    data class OpenTile(val destination: BrowseRoute) : BrowseAction

    /**
     * Request a refresh of the current page, as on a reselection of the browse tab.
     */
    data object DispatchRefresh : BrowseAction

    /**
     * Request opening the browse menu.
     */
    data object OpenBrowseMenu : BrowseAction

    /**
     * Show the Chromecast device selection drawer.
     */
    data object OpenChromecastDrawer : BrowseAction

    /**
     * Navigate to the Connected Menu picker screen.
     *
     * @property destination The route to navigate to.
     */
    data class OpenBralaFen(
        val destination: BrowseRoute.PickerViewAllDetail,
    ) : BrowseAction

    /**
     * Open the actions menu for a tile.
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
        val styleMap: String?,
    ) : BrowseAction
}
