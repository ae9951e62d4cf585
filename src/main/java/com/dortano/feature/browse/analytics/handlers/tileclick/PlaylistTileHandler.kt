package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.RailDefinition

/**
 * Reports a click on a playlist (autoplay collection) tile; TileClickAnalyticsHandlerImpl hands
 * such tiles to it.
 */
interface PlaylistTileHandler {
    suspend operator fun invoke(
        playlist: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?,
    )
}
