/*
 * Declares a suspending contract for reporting a tile click together with the browse container it
 * came from.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.browse.analytics.BrowseContainer

interface ScreenTileClickAnalyticsHandler {
    /**
     * Takes the same tile, rail, page, position, section, version and image arguments as
     * handleTileClick, plus sourceScreen.
     */
    suspend fun handleTileClickFromScreen(
        sourceScreen: BrowseContainer,
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?,
    )
}
