package com.dortano.feature.browse.analytics.handlers.ctaclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.browse.analytics.BrowseTileAction

/**
 * Sends analytics for CTA clicks on a tile.
 */
interface CtaClickAnalyticsHandler {

    /**
     * Sends the analytics for a CTA click.
     */
    suspend operator fun invoke(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem,
        tilePosition: Int,
        collectionPosition: Int,
        ctaType: BrowseTileAction,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String,
    )
}
