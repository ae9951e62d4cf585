/*
 * Declares the suspend contract that reports a tile click, passing the clicked tile, its rail, the
 * optional page and position and layout details.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface BralaFenClickAnalyticsHandler {

    /**
     * Takes positions as plain ints and an optional page version and style map, so callers may
     * omit them.
     */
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
