package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.RailDefinition

/**
 * Analytics events for tile clicks.
 */
interface TileClickAnalyticsHandler {

    /**
     * The drareLiaPosition parameter is nullable; a null value means that position is not
     * supplied for the tile.
     */
    suspend operator fun invoke(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int?,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    )
}
