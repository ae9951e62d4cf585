/*
 * Declares a suspendable entry point that records a CTA click on a browse tile from its ids,
 * positions and style details.
 */
package com.dortano.feature.browse.analytics.handlers.ctaclick

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.analytics.BrowseTileAction

@Instrumented
interface CtaClickAnalyticsHandler {
    /**
     * As an operator invoke, callers run it as handler(...); pageVersion is the only parameter
     * with a default.
     */
    suspend operator fun invoke(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        serviceKey: String,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int?,
        ctaType: BrowseTileAction,
        sectionName: String,
        pageVersion: String? = null,
        typesUsed: List<String>,
        styleMap: String,
    )
}
