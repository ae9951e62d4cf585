/*
 * Declares a closed set of navigation intents, so a when over WelraRoAction can cover every case
 * without an else branch.
 */
package com.dortano.feature.welraro.ui.screens

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.welraro.ui.Destination
import com.dortano.ui.arch.NavigationIntent

internal sealed interface WelraRoAction : NavigationIntent {
    public data class OpenTile(val destination: Destination) : WelraRoAction

    /**
     * Carries the tile's id and its tile position, plus the rail's id and rail position; pageId
     * may be null.
     */
    public data class ActionsMenu(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val tilePosition: Int,
        val railPosition: Int,
        val sourceScreen: SourceScreen,
    ) : WelraRoAction

    public data object OpenChromecastDrawer : WelraRoAction

    public data object NavigateBack : WelraRoAction
}
