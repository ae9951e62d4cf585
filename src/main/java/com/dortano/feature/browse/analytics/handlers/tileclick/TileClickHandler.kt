package com.dortano.feature.browse.analytics.handlers.tileclick

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Content
import app.catalog.model.RailDefinition

/**
 * Handles the tile click events.
 */
@Instrumented
internal interface TileClickHandler {
    /**
     * Handles the tile click event.
     *
     * @param tile the tile that was clicked
     * @param rail the rail that contains the tile
     * @param tilePosition the position of the tile
     * @param collectionPosition the position of the collection
     * @param isGenreRail whether the rail is a genre rail
     * @param sectionName the name of the section
     * @param pageVersion the version of the page
     * @param typesUsed the types used
     * @param styleMap the style map
     */
    suspend fun handleTileClick(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        isGenreRail: Boolean,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    )
}
