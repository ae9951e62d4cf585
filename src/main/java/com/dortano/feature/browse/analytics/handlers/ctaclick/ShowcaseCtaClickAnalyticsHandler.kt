package com.dortano.feature.browse.analytics.handlers.ctaclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.browse.analytics.BrowseTileAction

/**
 * Reports a CTA click on a showcase rail's tile; CtaClickAnalyticsHandlerImpl hands it the
 * resolved tile, rail and page (null when the page could not be read).
 */
interface ShowcaseCtaClickAnalyticsHandler {
    suspend fun handle(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        ctaType: BrowseTileAction,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String,
    )
}
