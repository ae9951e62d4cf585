package com.dortano.feature.browse.analytics.handlers.showcasecarousel

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface ShowcaseCarouselAnalyticsHandler {
    /**
     * Reports a showcase carousel tile; pageVersion is optional and defaults to null when the
     * caller has none.
     */
    public suspend operator fun invoke(
        /** The id of the item tile representation */
        tileId: String,
        /** The tile's parent rail id */
        railId: RailDefinition.ContentId,
        /** The parent page id */
        pageId: String,
        /** The tile index position in the rail */
        tilePosition: Int,
        /** Section Title */
        sectionName: String,
        pageVersion: String? = null
    )
}
