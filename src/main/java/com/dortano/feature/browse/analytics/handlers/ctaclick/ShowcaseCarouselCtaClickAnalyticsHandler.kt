package com.dortano.feature.browse.analytics.handlers.ctaclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.analytics.BrowseTileAction

@Instrumented
interface ShowcaseCarouselCtaClickAnalyticsHandler {
    /**
     * Receives the already-resolved tile and rail; page may be null and drareLiaPosition may be
     * null when no live details position applies.
     */
    suspend fun handle(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int?,
        ctaType: BrowseTileAction,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String,
    )
}
