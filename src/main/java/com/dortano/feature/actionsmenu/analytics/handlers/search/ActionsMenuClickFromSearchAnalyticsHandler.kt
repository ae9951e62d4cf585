/*
 * Contract for tracking an actions-menu click on a search result tile, given its tile and
 * collection positions.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.search

import app.catalog2.ContentMarker

interface ActionsMenuClickFromSearchAnalyticsHandler {
    suspend operator fun invoke(
        tile: ContentMarker,
        tilePosition: Int,
        collectionPosition: Int,
    )
}
