/*
 * Turns each browse analytics event into a call on the one handler that reports it, adding context
 * the event itself does not carry. handle first reads the page version, then dispatches on the
 * event's runtime type to one of the injected handlers. Seven of the twelve branches also look up
 * a section name: from the page id alone for page-level events, or from the page and rail pair
 * when the event sits on a rail. That section name is always passed on as a non-null string, empty
 * when the provider returns null.
 */
package com.dortano.feature.browse.analytics.browse

import com.dortano.analytics.api.TypedEventHandler
import com.dortano.feature.browse.analytics.BrowseAnalyticsPageVersionProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.BrowseContainer
import com.dortano.feature.browse.analytics.handlers.ctaclick.CtaClickAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.landingpage.BrowseLandingPageAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.menuitem.MenuItemAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.menuitem.MenuItemClickHandler
import com.dortano.feature.browse.analytics.handlers.mystuff.MyStuffAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.PullToRefreshAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.RefreshType
import com.dortano.feature.browse.analytics.handlers.screenloaded.BrowseScreenLoadedAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselItemChangeAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickEventSender
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickRequestHandler

/**
 * Keeps no state beyond the injected handlers and the two providers. The providers are consulted
 * for each event, so their answers can differ between calls. browseOverlayAnalyticsHandler is the
 * only handler shared by two event types.
 */
internal class BrowseTracker(
    private val tileClickAnalyticsHandler: TileClickRequestHandler,
    private val viewAllClickAnalyticsHandler: TileClickEventSender,
    private val ctaClickAnalyticsHandler: CtaClickAnalyticsHandler,
    private val browseLandingPageAnalyticsHandler: BrowseLandingPageAnalyticsHandler,
    private val showcaseCarouselLandingAnalyticsHandler: ShowcaseCarouselItemChangeAnalyticsHandler,
    private val showcaseCarouselItemChangeAnalyticsHandler: ShowcaseCarouselAnalyticsHandler,
    private val browseMenuItemClickHandler: MenuItemClickHandler,
    private val browseOverlayAnalyticsHandler: MenuItemAnalyticsHandler,
    private val pullToRefreshAnalyticsHandler: PullToRefreshAnalyticsHandler,
    private val myStuffAnalyticsHandler: MyStuffAnalyticsHandler,
    private val browseScreenLoadedAnalyticsHandler: BrowseScreenLoadedAnalyticsHandler,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider,
    private val browseAnalyticsPageVersionProvider: BrowseAnalyticsPageVersionProvider
) : TypedEventHandler<BrowseAnalyticsEvent> {

    /**
     * The when is the returned expression and has no else branch, so it must cover every
     * BrowseAnalyticsEvent subtype. A new subtype will not compile until it gets a branch here.
     */
    override suspend fun handle(event: BrowseAnalyticsEvent) {
        // Read once per event, before dispatch. This happens even for the five branches that never
        // use it, and every branch that does use it sees this same value.
        val pageVersion = browseAnalyticsPageVersionProvider()
        return when (event) {
            is BrowseAnalyticsEvent.CtaClick -> {
                // Unlike TileClick, serviceKey, typesUsed and styleMap are all defaulted to empty
                // here, while pageId stays nullable. For example, an event with a null serviceKey
                // sends "" and still gets its section name from the page and rail pair.
                ctaClickAnalyticsHandler(
                    tileId = event.tileId.value,
                    railId = event.railId,
                    pageId = event.pageId?.value,
                    serviceKey = event.serviceKey.orEmpty(),
                    collectionPosition = event.railPosition,
                    tilePosition = event.tilePosition,
                    drareLiaPosition = event.drareLiaPosition,
                    typesUsed = event.typesUsed.orEmpty(),
                    sectionName = browseAnalyticsSectionNameProvider.getSectionName(
                        pageId = event.pageId,
                        railId = event.railId
                    ).orEmpty(),
                    pageVersion = pageVersion,
                    ctaType = event.ctaType,
                    styleMap = event.styleMap.orEmpty()
                )
            }

            is MenuItemClickEvent -> browseMenuItemClickHandler(event.itemId)

            is OverlayMenuItemClickEvent -> {
                // Overlay clicks and BrowseEventStub share this handler. Clicks report the item
                // id, and the stub reports a load for its page id.
                browseOverlayAnalyticsHandler.onMenuItemClick(event.itemId)
            }

            is BrowseEventStub -> {
                browseOverlayAnalyticsHandler.onMenuItemLoaded(event.pageId)
            }

            is BrowseAnalyticsEvent.ShowcaseCarouselLanding -> {
                // A null pageId becomes an empty string. The section lookup uses the page id
                // alone, since this event has no rail.
                showcaseCarouselLandingAnalyticsHandler.invoke(
                    pageId = event.pageId?.value.orEmpty(),
                    sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.pageId)
                        .orEmpty(),
                    pageVersion = pageVersion
                )
            }

            is BrowseAnalyticsEvent.ShowcaseCarouselItemChange -> {
                // Handles the page id the same way as the landing branch. The section is resolved
                // from both page and rail, because the item carries a rail id.
                showcaseCarouselItemChangeAnalyticsHandler.invoke(
                    tileId = event.tileId.value,
                    railId = event.railId,
                    pageId = event.pageId?.value.orEmpty(),
                    tilePosition = event.tilePosition,
                    sectionName = browseAnalyticsSectionNameProvider.getSectionName(
                        pageId = event.pageId,
                        railId = event.railId
                    ).orEmpty(),
                    pageVersion = pageVersion
                )
            }

            is BrowseAnalyticsEvent.LandingPage -> {
                // pageId is read without a null check, so this event always has a page. Its
                // section comes from the page alone.
                browseLandingPageAnalyticsHandler(
                    pageId = event.pageId.value,
                    sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.pageId)
                        .orEmpty(),
                    pageVersion = pageVersion
                )
            }

            is BrowseAnalyticsEvent.TileClick -> {
                // sourceScreen is fixed to BrowseContainer.Browse for every tile click handled
                // here. serviceKey and styleMap pass through unchanged, and only typesUsed is
                // defaulted to empty.
                tileClickAnalyticsHandler(
                    tileId = event.tileId.value,
                    railId = event.railId,
                    pageId = event.pageId?.value,
                    serviceKey = event.serviceKey,
                    collectionPosition = event.railPosition,
                    tilePosition = event.tilePosition,
                    drareLiaPosition = event.drareLiaPosition,
                    sourceScreen = BrowseContainer.Browse,
                    sectionName = browseAnalyticsSectionNameProvider.getSectionName(
                        pageId = event.pageId,
                        railId = event.railId
                    ).orEmpty(),
                    pageVersion = pageVersion,
                    typesUsed = event.typesUsed.orEmpty(),
                    styleMap = event.styleMap
                )
            }

            is BrowseAnalyticsEvent.ViewAllClick -> {
                // View-all clicks go to the TileClickEventSender without a tile id, carrying the
                // rail's position and tilePosition. pageId is read without a null check.
                viewAllClickAnalyticsHandler.invoke(
                    railId = event.railId,
                    pageId = event.pageId.value,
                    collectionPosition = event.railPosition,
                    tilePosition = event.tilePosition,
                    sectionName = browseAnalyticsSectionNameProvider.getSectionName(
                        pageId = event.pageId,
                        railId = event.railId
                    ).orEmpty(),
                    pageVersion = pageVersion
                )
            }

            is BrowseAnalyticsEvent.PullToRefresh -> {
                // The refresh type is always PageRefresh. The event's page id is used only to look
                // up the section name.
                pullToRefreshAnalyticsHandler.invoke(
                    refreshType = RefreshType.PageRefresh,
                    sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.pageId)
                        .orEmpty(),
                    pageVersion = pageVersion
                )
            }

            is BrowseAnalyticsEvent.MyStuffBackToBrowseClick -> {
                // No event data is forwarded, and the handler is called with no arguments.
                myStuffAnalyticsHandler.invoke()
            }

            is BrowseAnalyticsEvent.NavigationTabClick -> {
                // A navigation tab click is reported through the screen-loaded handler, passing
                // only the tab's type.
                browseScreenLoadedAnalyticsHandler(event.type)
            }
        }
    }
}
