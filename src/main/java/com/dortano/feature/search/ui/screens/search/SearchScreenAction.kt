package com.dortano.feature.search.ui.screens.search

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.ui.arch.NavigationIntent

/**
 * Scoped actions within the search screen.
 */
sealed interface SearchScreenAction : NavigationIntent {

    /**
     * Intent to navigate to a destination.
     */
    data class OpenTile(
        val destination: SearchDestination,
    ) : SearchScreenAction

    /**
     * Intent to navigate to a destination launched from the unique model.
     */
    data class OpenTileFromUniqueModel(
        val destination: NavigationTarget,
    ) : SearchScreenAction

    /**
     * Intent to launch the actions menu.
     */
    data class ActionsMenu(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val tilePosition: Int,
        val railPosition: Int,
        val serviceKey: String?,
        val sponsor: String?,
        val campaignTrackingId: String?,
        val sourceScreen: SourceScreen,
        val typesUsed: List<String>?,
        val styleMap: String?,
    ) : SearchScreenAction

    /**
     * Intent to launch the actions menu from the unique model.
     */
    data class ActionsMenuFromUniqueModel(
        val tileId: Content.Id,
        val serviceKey: String?,
        val tilePosition: Int,
        val collectionPosition: Int,
        val contextMenuCtaSetKey: String?,
    ) : SearchScreenAction
}
