package com.dortano.feature.browse.analytics.handlers.tileclick

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.RailDefinition

/**
 * A sender of tile click events.
 */
@Instrumented
internal interface TileClickEventSender {
    /**
     * Sends a tile click event.
     *
     * @param railId the rail id
     * @param pageId the page id
     * @param tilePosition the tile position
     * @param collectionPosition the collection position
     * @param sectionName the section name
     * @param pageVersion the page version
     */
    suspend fun invoke(
        railId: RailDefinition.ContentId,
        pageId: String,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String? = null
    )
}
