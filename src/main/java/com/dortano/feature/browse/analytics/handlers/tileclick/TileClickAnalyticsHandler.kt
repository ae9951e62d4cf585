package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.RailDefinition

/**
 * Service for managing analytics when a tile is Clicked (Selected)
 */
public fun interface TileClickAnalyticsHandler {

    /**
     * Manages Tile Click Analytics
     * @param tile Content
     * @param rail RailDefinition
     * @param tilePosition Int
     * @param collectionPosition Int
     * @param sectionName String
     * @param pageVersion String
     * @param typesUsed List<String>
     * @param styleMap String
     */
    public suspend operator fun invoke(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String,
        typesUsed: List<String>,
        styleMap: String,
    )
}
