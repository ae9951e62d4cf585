/*
 * Declares a suspending handler that reports a showcase carousel tile click from the tile, its
 * rail, an optional page, positions, section and image-selection details.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ShowcaseCarouselTileClickAnalyticsHandler {
    /**
     * Page, pageVersion and styleMap may be null.
     */
    suspend fun handle(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    )
}
