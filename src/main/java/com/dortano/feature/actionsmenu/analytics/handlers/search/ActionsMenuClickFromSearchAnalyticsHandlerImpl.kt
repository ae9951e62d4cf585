/*
 * Sends an actionMenuClick analytics action for a tile opened from search results. It derives a
 * position key, a sanitized channel name and a page variant from the tile. It then builds context
 * data that starts from the global values. On top of these it adds fixed search page, section and
 * rail fields, the clicked-tile description and optional badging.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.search

import analytics2.ActionSender
import app.catalog2.ContentMarker
import tiles2.boundIdOf
import tiles2.toTileType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.analytics.positionKey
import com.dortano.feature.search.analytics.channelName
import com.dortano.feature.search.analytics.hasUpcomingFlag
import com.dortano.feature.search.analytics.tuneInBadging

internal class ActionsMenuClickFromSearchAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
) : ActionsMenuClickFromSearchAnalyticsHandler {
    override suspend fun invoke(
        tile: ContentMarker,
        tilePosition: Int,
        collectionPosition: Int,
    ) {
        // Combines the collection and tile positions into the viewport segment that opens the
        // TileClicked value.
        val viewportPositions = positionKey(collectionPosition, tilePosition)
        // The name is sanitized and its spaces are turned into dashes. A tile with no channel name
        // yields null, which string interpolation writes into TileClicked as the text null.
        val channelName = tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        // For an upcoming tile, LinkDetails becomes search|search||action-menu-upcoming|click; for
        // any other tile it is search|search||action-menu|click.
        val pageVariant = if (tile.hasUpcomingFlag()) "action-menu-upcoming" else "action-menu"

        applicationFrameworkTrackers.sendAction(
            name = NAME,
            contextData = buildContextData {
                // Global values first, then the search-specific attributes on top.
                putAll(applicationAnalyticsGlobalValuesProvider.getGlobalValues())
                // The page name is the app identifier followed by a fixed search path suffix.
                put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":search:search-results:search")
                put(AnalyticsField.SiteSection, "search")
                put(AnalyticsField.SubSection0, "search")
                put(AnalyticsField.SubSection1, "search-results")
                put(AnalyticsField.SubSection2, "search")
                put(AnalyticsField.PageType, "search")
                put(AnalyticsField.Rail, "search")
                put(AnalyticsField.LinkDetails, "search|search||$pageVariant|click")
                // Five colon-separated segments: viewport positions, the fixed rail name search,
                // the channel name, the tile's bound id and its tile type.
                put(
                    AnalyticsField.TileClicked,
                    "$viewportPositions:search:$channelName:${boundIdOf(tile)}:${tile.toTileType()}",
                )
                put(AnalyticsField.TileClickedAttribute, "action-menu")
                // Badging is written only when the tile has tune-in badging; otherwise the field
                // is left out rather than set empty.
                tile.tuneInBadging()?.let { put(AnalyticsField.Badging, it) }
            },
        )
    }

    private companion object {
        const val NAME = "actionMenuClick"
    }
}
