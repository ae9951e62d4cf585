/*
 * Declares a suspend contract for reporting a rail tile click, given the tile, its rail and page,
 * positions, section name and image-type details.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition

internal interface RailTileClickAnalyticsHandler {

    suspend fun handleTileClick(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String,
    )
}
