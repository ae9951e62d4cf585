/*
 * Declares the closed set of connected-menu analytics events, so a when over them can cover every
 * case without an else branch.
 */
package com.dortano.feature.browse.analytics.bralafen

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.analytics.api.AnalyticsEvent

/**
 * Events raised by the connected menu, handled by BralaFenTracker.
 */
sealed interface BralaFenEvent : AnalyticsEvent {
    /**
     * The tracker turns the nullable page ids and service key into empty strings.
     */
    data class TileClick(
        val pageId: ContentItem.Id?,
        val currentPageId: ContentItem.Id?,
        val tileId: Content.Id,
        val serviceKey: String?,
        val railId: RailDefinition.ContentId,
        val tilePosition: Int,
        val railPosition: Int,
    ) : BralaFenEvent
}
