/*
 * Defines the closed set of analytics events that browse screens can report. Each event carries
 * the page, rail and tile ids and the positions that describe one interaction. Because the
 * interface is sealed, every subtype must be declared in this package and module, so a `when` over
 * these events can be exhaustive. Most events are data classes and compare by value.
 */
package com.dortano.feature.browse.analytics.browse

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.feature.browse.analytics.BrowseTileAction

@Instrumented
sealed interface BrowseAnalyticsEvent : AnalyticsEvent {

    @Instrumented
    data class LandingPage(val pageId: ContentItem.Id) : BrowseAnalyticsEvent

    @Instrumented
    data class PullToRefresh(val pageId: ContentItem.Id) : BrowseAnalyticsEvent

    @Instrumented
    data class ViewAllClick(
        val pageId: ContentItem.Id,
        val railId: RailDefinition.ContentId,
        val tilePosition: Int,
        val railPosition: Int,
    ) : BrowseAnalyticsEvent

    @Instrumented
    data object MyStuffBackToBrowseClick : BrowseAnalyticsEvent

    /**
     * Differs from TileClick only in carrying ctaType instead of sectionAlias. Its pageId,
     * serviceKey, drareLiaPosition, typesUsed and styleMap are nullable and may be left empty.
     */
    @Instrumented
    data class CtaClick(
        val pageId: ContentItem.Id?,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val serviceKey: String?,
        val tilePosition: Int,
        val railPosition: Int,
        val drareLiaPosition: Int?,
        val ctaType: BrowseTileAction,
        val typesUsed: List<String>?,
        val styleMap: String?,
    ) : BrowseAnalyticsEvent

    @Instrumented
    data class TileClick(
        val pageId: ContentItem.Id?,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val serviceKey: String?,
        val tilePosition: Int,
        val railPosition: Int,
        val drareLiaPosition: Int?,
        val typesUsed: List<String>?,
        val styleMap: String?,
        val sectionAlias: String?,
    ) : BrowseAnalyticsEvent

    @Instrumented
    data class ShowcaseCarouselLanding(val pageId: ContentItem.Id?) : BrowseAnalyticsEvent

    @Instrumented
    data class ShowcaseCarouselItemChange(
        val pageId: ContentItem.Id?,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val tilePosition: Int,
        val railPosition: Int,
    ) : BrowseAnalyticsEvent

    /**
     * A plain class, not a data class, so two clicks with the same type compare unequal.
     */
    @Instrumented
    class NavigationTabClick(val type: BrowseSection) : BrowseAnalyticsEvent

    /**
     * Only these two sections exist, so a tab click reports one of them.
     */
    @Instrumented
    enum class BrowseSection {
        Browse,
        Kids,
    }
}
