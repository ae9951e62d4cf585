/*
 * Contract for reporting a collection landing page view, given the page id, the rail's content id
 * and the section name.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import app.catalog.model.RailDefinition

interface CollectionLandingPageAnalyticsHandler {
    suspend operator fun invoke(
        pageId: String,
        railId: RailDefinition.ContentId,
        sectionName: String,
    )
}
