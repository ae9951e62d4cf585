package com.dortano.feature.browse.analytics.group

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.feature.browse.analytics.AssetType
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.handlers.ctaclick.CtaClickAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.landingpage.GroupLandingPageAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.PullToRefreshAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.RefreshType
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselItemChangeAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselLandingAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.tileclick.RailTileNavigationHandler
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickEventSender
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickRequestHandler

@Instrumented
internal class GroupDetailTracker(
    private val tileClickAnalyticsHandler: TileClickRequestHandler,
    private val viewAllClickAnalyticsHandler: TileClickEventSender,
    private val genreViewAllClickAnalyticsHandler: RailTileNavigationHandler,
    private val groupLandingPageAnalyticsHandler: GroupLandingPageAnalyticsHandler,
    private val showcaseCarouselLandingAnalyticsHandler: ShowcaseCarouselLandingAnalyticsHandler,
    private val ctaClickAnalyticsHandler: CtaClickAnalyticsHandler,
    private val showcaseCarouselItemChangeAnalyticsHandler: ShowcaseCarouselItemChangeAnalyticsHandler,
    private val pullToRefreshAnalyticsHandler: PullToRefreshAnalyticsHandler,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider
) : TypedEventHandler<BrowseAnalyticsEvent> {
    /**
     * Each event kind is routed to its own handler. The section name is resolved first in every
     * branch so that each reported event carries a page group.
     */
    override suspend fun handle(event: BrowseAnalyticsEvent) {
        when (event) {
            is BrowseAnalyticsEvent.TileClick -> {
                // The section is looked up under the parent page when there is one, otherwise
                // under the page itself. This keeps nested pages reporting the section of the page
                // that contains them. The rail ID narrows the lookup to the rail that was clicked.
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                // Every tile click in this tracker is tagged with the Group asset type, whatever
                // kind of tile was pressed. A section that cannot be found is sent as an empty
                // string rather than null.
                tileClickAnalyticsHandler.handleTileClick(
                    event.tileId,
                    event.railId,
                    event.pageId,
                    event.serviceKey,
                    event.tilePosition,
                    event.railPosition,
                    event.drareLiaPosition,
                    AssetType.Group,
                    sectionName.orEmpty(),
                    typesUsed = event.typesUsed,
                    styleMap = event.styleMap
                )
            }

            is BrowseAnalyticsEvent.ViewAllClick -> {
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                viewAllClickAnalyticsHandler.sendTileClick(
                    event.railId,
                    event.pageId,
                    event.tilePosition,
                    event.railPosition,
                    sectionName.orEmpty()
                )
            }
            is BrowseAnalyticsEvent.LandingPage -> {
                // Unlike the other branches, this lookup uses only the parent page ID and has no
                // fallback to the page's own ID. It also passes no rail ID, so the section comes
                // from the page level alone.
                val sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId)
                groupLandingPageAnalyticsHandler.handleLandingPage(event.pageId, pageGroup = sectionName.orEmpty())
            }
            is BrowseAnalyticsEvent.GenreViewAllClick -> {
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.originRailId)
                // The handler's parameter names differ from the event fields. The page ID is sent
                // as the rail title and the current page ID as the current page group. The section
                // resolved from the origin rail becomes the destination page group.
                genreViewAllClickAnalyticsHandler.handleRailNavigation(
                    railId = event.originRailId,
                    railTitle = event.pageId,
                    currentPageGroup = event.currentPageId,
                    destinationPageGroup = sectionName.orEmpty()
                )
            }

            is BrowseAnalyticsEvent.ShowcaseCarouselLanding -> {
                // Carousel landings are looked up at page level without a rail ID, like page
                // landings. Unlike page landings, they fall back to the page's own ID.
                val sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId)
                showcaseCarouselLandingAnalyticsHandler(event.pageId, pageGroup = sectionName.orEmpty())
            }

            is BrowseAnalyticsEvent.ShowcaseCarouselItemChange -> {
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                showcaseCarouselItemChangeAnalyticsHandler(
                    event.tileId,
                    event.railId,
                    event.pageId,
                    event.tilePosition,
                    pageGroup = sectionName.orEmpty()
                )
            }
            is BrowseAnalyticsEvent.CtaClick -> {
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId, event.railId)
                // The service key is sent as the tile name, the same value the tile-click branch
                // passes positionally. The two branches therefore report matching tile
                // identifiers.
                ctaClickAnalyticsHandler.handle(
                    tileId = event.tileId,
                    railId = event.railId,
                    pageId = event.pageId,
                    tileName = event.serviceKey,
                    tilePosition = event.tilePosition,
                    railPosition = event.railPosition,
                    drareLiaPosition = event.drareLiaPosition,
                    ctaType = event.ctaType,
                    sectionName = sectionName.orEmpty(),
                    typesUsed = event.typesUsed,
                    styleMap = event.styleMap
                )
            }
            is BrowseAnalyticsEvent.PullToRefresh -> {
                // Every pull-to-refresh is reported as a whole-page refresh. Only the section
                // title varies between events.
                val sectionName =
                    browseAnalyticsSectionNameProvider.getSectionName(event.parentPageId ?: event.pageId)
                pullToRefreshAnalyticsHandler.track(
                    type = RefreshType.PageRefresh,
                    sectionTitle = sectionName.orEmpty()
                )
            }
        }
    }
}
