/*
 * Routes browse analytics events raised on a group page to per-event handlers, adding a section
 * name to each. The single handle method switches on the event subtype. Each branch first asks the
 * section name provider for a name, keyed on the parent page ID when present and otherwise on the
 * event's own page ID, plus a rail ID for rail-level events. It then calls one handler with the
 * event's fields and that name. Nullable IDs, section names and some lists or maps are turned into
 * empty values before they reach the handlers.
 */
package com.dortano.feature.browse.analytics.group

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.feature.browse.analytics.BrowseContainer
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.handlers.ctaclick.CtaClickAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.landingpage.GroupLandingPageAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.PullToRefreshAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.RefreshType
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselItemChangeAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.tileclick.RailTileNavigationHandler
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickEventSender
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickRequestHandler

/**
 * Holds one handler per event kind plus the section name provider, and keeps no state of its own
 * between calls.
 */
@Instrumented
internal class GroupDetailTracker(
    private val tileClickAnalyticsHandler: TileClickRequestHandler,
    private val viewAllClickAnalyticsHandler: TileClickEventSender,
    private val genreViewAllClickAnalyticsHandler: RailTileNavigationHandler,
    private val groupLandingPageAnalyticsHandler: GroupLandingPageAnalyticsHandler,
    private val showcaseCarouselLandingAnalyticsHandler: ShowcaseCarouselItemChangeAnalyticsHandler,
    private val ctaClickAnalyticsHandler: CtaClickAnalyticsHandler,
    private val showcaseCarouselItemChangeAnalyticsHandler: ShowcaseCarouselAnalyticsHandler,
    private val pullToRefreshAnalyticsHandler: PullToRefreshAnalyticsHandler,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider
) : TypedEventHandler<BrowseAnalyticsEvent> {
    /**
     * Each chosen handler is called only after its section lookup returns. Nothing here catches
     * errors, so a failure in the lookup or the handler propagates to the caller.
     */
    override suspend fun handle(event: BrowseAnalyticsEvent) {
        when (event) {
            is BrowseAnalyticsEvent.TileClick -> {
                // Example: a tile on a page with parent page P in rail R is looked up as (P, R).
                // With no parent it becomes (the page's own ID, R). A null result is sent as an
                // empty string below.
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                // Positional arguments must line up with the handler's parameter order. The
                // container is fixed to Group for this tracker. A null typesUsed becomes empty,
                // while styleMap is passed as it is.
                tileClickAnalyticsHandler(
                    event.tileId.value,
                    event.railId,
                    event.pageId.value,
                    event.serviceKey,
                    event.tilePosition,
                    event.railPosition,
                    event.drareLiaPosition,
                    BrowseContainer.Group,
                    sectionName.orEmpty(),
                    typesUsed = event.typesUsed.orEmpty(),
                    styleMap = event.styleMap
                )
            }

            is BrowseAnalyticsEvent.ViewAllClick -> {
                // View-all clicks use the same parent-or-own page key and rail ID as tile clicks.
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                // Only the rail, page, positions and section are sent. No tile ID or container is
                // passed for view-all.
                viewAllClickAnalyticsHandler.invoke(
                    event.railId,
                    event.pageId.value,
                    event.tilePosition,
                    event.railPosition,
                    sectionName.orEmpty()
                )
            }
            is BrowseAnalyticsEvent.LandingPage -> {
                // Like the other branches, this lookup uses the parent page ID with a fallback to
                // the page's own ID. It passes no rail ID, so the section comes from the page
                // level alone.
                val sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId)
                // Only the page ID and section name reach the landing handler.
                groupLandingPageAnalyticsHandler(event.pageId.value, sectionName = sectionName.orEmpty())
            }
            is BrowseAnalyticsEvent.GenreViewAllClick -> {
                // Genre view-all events key the section on the origin rail ID.
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.originRailId)
                // Both page IDs are nullable here and become empty strings when missing, so the
                // handler receives non-null values.
                genreViewAllClickAnalyticsHandler.handleRailNavigation(
                    originRailId = event.originRailId,
                    originPageId = event.pageId?.value.orEmpty(),
                    currentPageId = event.currentPageId?.value.orEmpty(),
                    sectionName = sectionName.orEmpty()
                )
            }

            is BrowseAnalyticsEvent.ShowcaseCarouselLanding -> {
                // Carousel landings are looked up at page level without a rail ID, like page
                // landings. Like page landings, they fall back to the page's own ID.
                val sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId)
                // A missing page ID is sent as an empty string.
                showcaseCarouselLandingAnalyticsHandler(event.pageId?.value.orEmpty(), sectionName = sectionName.orEmpty())
            }

            is BrowseAnalyticsEvent.ShowcaseCarouselItemChange -> {
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                // Item changes pass the tile, rail, page and tile position but no rail position.
                showcaseCarouselItemChangeAnalyticsHandler(
                    event.tileId.value,
                    event.railId,
                    event.pageId?.value.orEmpty(),
                    event.tilePosition,
                    sectionName = sectionName.orEmpty()
                )
            }
            is BrowseAnalyticsEvent.CtaClick -> {
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                // Unlike most branches, the page ID is passed through even when null rather than
                // emptied. The service key, typesUsed and styleMap are emptied when null.
                ctaClickAnalyticsHandler(
                    tileId = event.tileId.value,
                    railId = event.railId,
                    pageId = event.pageId?.value,
                    serviceKey = event.serviceKey.orEmpty(),
                    tilePosition = event.tilePosition,
                    collectionPosition = event.railPosition,
                    drareLiaPosition = event.drareLiaPosition,
                    ctaType = event.ctaType,
                    sectionName = sectionName.orEmpty(),
                    typesUsed = event.typesUsed.orEmpty(),
                    styleMap = event.styleMap.orEmpty()
                )
            }
            is BrowseAnalyticsEvent.PullToRefresh -> {
                // Refresh is tracked at page level, with no rail ID in the lookup.
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId)
                // The refresh type is always PageRefresh, and no page ID from the event is
                // forwarded, only the section name.
                pullToRefreshAnalyticsHandler.invoke(
                    refreshType = RefreshType.PageRefresh,
                    sectionName = sectionName.orEmpty()
                )
            }
        }
    }
}
