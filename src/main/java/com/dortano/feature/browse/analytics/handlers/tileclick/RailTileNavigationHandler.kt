/*
 * Declares one suspending hook for navigation from an origin rail and page to the current page in
 * a section.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.RailDefinition

interface RailTileNavigationHandler {

    suspend fun handleRailNavigation(
        originRailId: RailDefinition.ContentId,
        originPageId: String,
        currentPageId: String,
        sectionName: String,
    )
}
