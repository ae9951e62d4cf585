/*
 * Describes the analytics events that a collection detail screen can report, each carrying the ids
 * and positions its handler needs. The interface is sealed, so a when over it, like the one in the
 * tracker, must cover all four cases.
 */
package com.dortano.feature.browse.analytics.collection

import com.dortano.analytics.api.AnalyticsEvent
import app.catalog.model.Content
import catalog.Page
import app.catalog.model.RailDefinition

public sealed interface CollectionDetailEvent : AnalyticsEvent {

    /**
     * The two positions are viewport coordinates of the clicked tile. The page id, service key,
     * types and style map may each be absent.
     */
    public data class TileClick(
        public val pageId: Page.Id?,
        public val tileId: Content.Id,
        public val railId: RailDefinition.ContentId,
        public val serviceKey: String?,
        public val viewportHorizontalPosition: Int,
        public val viewportVerticalPosition: Int,
        public val typesUsed: List<String>?,
        public val styleMap: String?,
    ) : CollectionDetailEvent

    public data class GenreViewAll(
        public val originRailId: RailDefinition.ContentId,
        public val railId: RailDefinition.ContentId?,
        public val pageId: Page.Id?,
    ) : CollectionDetailEvent

    public data class LandingPage(
        public val pageId: Page.Id?,
        public val railId: RailDefinition.ContentId,
    ) : CollectionDetailEvent

    public data class PullToRefresh(
        public val railId: RailDefinition.ContentId,
    ) : CollectionDetailEvent
}
