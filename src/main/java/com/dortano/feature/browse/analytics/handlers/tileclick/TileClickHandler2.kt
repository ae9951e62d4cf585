/*
 * Declares a suspending contract for reporting a tile click from its tile, rail, optional page,
 * positions, section, optional page version and image-type details.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition

interface TileClickHandler2 {
    suspend fun handleTileClick(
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
