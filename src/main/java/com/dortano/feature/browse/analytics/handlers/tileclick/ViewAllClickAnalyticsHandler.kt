/*
 * Declares one suspending callback that takes a tile's identifiers, its rail, page and section
 * context, and its tile and collection positions.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.analytics.BrowseContainer

@Instrumented
interface ViewAllClickAnalyticsHandler {
    /**
     * Callers must invoke it from a coroutine or another suspending function.
     */
    suspend fun handleTileClick(
        tileId: String,
        serviceKey: String,
        railId: RailDefinition.ContentId,
        pageId: String,
        currentPageId: String,
        tilePosition: Int,
        collectionPosition: Int,
        sourceScreen: BrowseContainer,
        sectionName: String,
    )
}
