/*
 * Contract for reporting a tap on an actions-menu call-to-action for a search tile, with its CTA
 * type and its tile and collection positions.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.search

import app.catalog2.ContentMarker
import com.dortano.feature.actionsmenu.analytics.CtaType

interface ActionsMenuCtaClickAnalyticsHandler {
    suspend fun trackCtaClick(
        ctaType: CtaType,
        tile: ContentMarker,
        tilePosition: Int,
        collectionPosition: Int,
    )
}
