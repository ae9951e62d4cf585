/*
 * Declares every navigation intent the group detail screen can produce. Each one is a
 * NavigationIntent, which lets a NavigationHandler<GroupDetailAction> dispatch it. Some cases are
 * fixed objects and others carry the destination or the context that the handler needs.
 */
package com.dortano.feature.browse.ui.screens.group

import app.catalog.model.Tile
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.ui.arch.NavigationIntent

@Instrumented
sealed interface GroupDetailAction : NavigationIntent {
    @Instrumented
    data object NavigateBack : GroupDetailAction

    /**
     * The fragment also builds this case when the actions menu returns a result, turning that
     * intent into a BrowseRoute.
     */
    @Instrumented
    data class OpenTile(val destination: BrowseRoute) : GroupDetailAction

    /**
     * The destination is typed as PickerViewAllDetail, so this case can only target that route.
     */
    @Instrumented
    data class OpenViewAllPicker(val destination: BrowseRoute.PickerViewAllDetail) : GroupDetailAction

    /**
     * Holds the tile, rail and page ids, the tile's and rail's positions, the source screen and
     * optional tracking fields. Any nullable field may be absent.
     */
    @Instrumented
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
    ) : GroupDetailAction

    @Instrumented
    data object OpenChromecastDrawer : GroupDetailAction

    @Instrumented
    data object OpenChannels : GroupDetailAction
}
