package com.dortano.feature.browse.analytics.group

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.feature.browse.analytics.BrowseTileAction

/**
 * Analytics events produced for the Browse feature.
 */
public sealed interface BrowseAnalyticsEvent : AnalyticsEvent {

    /**
     * Tracks page loads (rails).
     *
     * @property pageId page id.
     */
    public data class LandingPage(
        val pageId: ContentItem.Id,
        val parentPageId: ContentItem.Id?
    ) : BrowseAnalyticsEvent

    /**
     * Tracks when user clicks on tiles.
     *
     * @property pageId page id.
     * @property tileId content id.
     * @property railId rail id.
     * @property serviceKey service key of the tile.
     * @property tilePosition tile position in the [railId].
     * @property railPosition rail position in the [pageId].
     * @property drareLiaPosition 'position' for the block.
     * @property styleMap 'styleMap' for the block.
     * @property typesUsed 'typesUsed' for the block.
     */
    public data class TileClick(
        val pageId: ContentItem.Id,
        val parentPageId: ContentItem.Id?,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val serviceKey: String?,
        val tilePosition: Int,
        val railPosition: Int,
        val drareLiaPosition: Int?,
        val typesUsed: List<String>?,
        val styleMap: String?
    ) : BrowseAnalyticsEvent

    /**
     * Track shows when user view all is tapped.
     *
     * @property pageId page id.
     * @property railId rail id.
     * @property tilePosition tile position.
     * @property railPosition rail position in the [pageId].
     */
    public data class ViewAllClick(
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id,
        val parentPageId: ContentItem.Id?,
        val tilePosition: Int,
        val railPosition: Int
    ) : BrowseAnalyticsEvent

    /**
     * Track shows when user taps on Genre view all.
     *
     * @property originRailId rail id where navigation started.
     * @property pageId the page/rail genre value.
     */
    public data class GenreViewAllClick(
        val originRailId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val currentPageId: ContentItem.Id?,
        val parentPageId: ContentItem.Id?
    ) : BrowseAnalyticsEvent

    /**
     * Track shows when user taps on the showcase CTA Button.
     *
     * @property pageId page id.
     * @property parentPageId page id of the parent.
     * @property tileId content id.
     * @property railId rail id.
     * @property serviceKey service key of the tile.
     * @property tilePosition tile position.
     * @property railPosition rail position in the page.
     * @property styleMap 'styleMap' for the block.
     * @property typesUsed 'typesUsed' for the block.
     * @property drareLiaPosition 'position' for the block.
     * @property ctaType the tile CTA type.
     */
    public data class CtaClick(
        val pageId: ContentItem.Id?,
        val parentPageId: ContentItem.Id?,
        val railId: RailDefinition.ContentId,
        val tileId: Content.Id,
        val serviceKey: String?,
        val tilePosition: Int,
        val railPosition: Int,
        val drareLiaPosition: Int?,
        val ctaType: BrowseTileAction,
        val typesUsed: List<String>?,
        val styleMap: String?
    ) : BrowseAnalyticsEvent

    /**
     * Tracks a page pull to refresh action.
     *
     * @property pageId page id.
     * @property parentPageId page id of the parent.
     */
    public data class PullToRefresh(
        val parentPageId: ContentItem.Id?,
        val pageId: ContentItem.Id
    ) : BrowseAnalyticsEvent

    /**
     * Tracks the landing of a showcase's carousel.
     *
     * @property pageId page id.
     * @property parentPageId page id of the parent.
     */
    public data class ShowcaseCarouselLanding(
        val pageId: ContentItem.Id?,
        val parentPageId: ContentItem.Id?
    ) : BrowseAnalyticsEvent

    /**
     * Tracks changes in the focus at a showcase's carousel.
     *
     * @property pageId page id.
     * @property parentPageId page id of the parent.
     * @property tileId content id.
     * @property railId rail id.
     * @property tilePosition tile position in the rail.
     * @property railPosition rail position in the page.
     */
    public data class ShowcaseCarouselItemChange(
        val pageId: ContentItem.Id?,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val parentPageId: ContentItem.Id?,
        val tilePosition: Int,
        val railPosition: Int
    ) : BrowseAnalyticsEvent
}
