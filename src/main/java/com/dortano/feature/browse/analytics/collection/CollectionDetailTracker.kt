/*
 * Routes each collection detail analytics event to the handler for its kind, after looking up a
 * section name for the event's page and rail. Every branch does this in two steps. First it
 * resolves the section name through the provider, using an empty string when none is found. Then
 * it calls one handler with the event's fields, turning nullable ids into empty strings or nulls
 * as that handler expects.
 */
package com.dortano.feature.browse.analytics.collection

import com.dortano.analytics.api.TypedEventHandler
import app.catalog.model.ContentItem
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.BrowseContainer
import com.dortano.feature.browse.analytics.handlers.landingpage.CollectionLandingPageAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.PullToRefreshAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.RefreshType
import com.dortano.feature.browse.analytics.handlers.tileclick.RailTileNavigationHandler
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickRequestHandler

internal class CollectionDetailTracker(
    private val tileClickAnalyticsHandler: TileClickRequestHandler,
    private val genreViewAllClickAnalyticsHandler: RailTileNavigationHandler,
    private val collectionLandingPageAnalyticsHandler: CollectionLandingPageAnalyticsHandler,
    private val pullToRefreshAnalyticsHandler: PullToRefreshAnalyticsHandler,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider,
) : TypedEventHandler<CollectionDetailEvent> {

    override suspend fun handle(event: CollectionDetailEvent) {
        when (event) {
            is CollectionDetailEvent.TileClick -> {
                // The page id is rewrapped as a content item id because the provider takes that
                // type. A null page id stays null.
                val sectionName = browseAnalyticsSectionNameProvider
                    .getSectionName(event.pageId?.let { ContentItem.Id(it.value) }, event.railId)
                    .orEmpty()
                // The horizontal position becomes tilePosition and the vertical one becomes
                // collectionPosition. A null typesUsed is sent as an empty list, and the screen is
                // tagged as the collection container.
                tileClickAnalyticsHandler(
                    tileId = event.tileId.value,
                    railId = event.railId,
                    pageId = event.pageId?.value,
                    serviceKey = event.serviceKey,
                    tilePosition = event.viewportHorizontalPosition,
                    collectionPosition = event.viewportVerticalPosition,
                    sourceScreen = BrowseContainer.Collection,
                    sectionName = sectionName,
                    typesUsed = event.typesUsed.orEmpty(),
                    styleMap = event.styleMap,
                )
            }

            is CollectionDetailEvent.GenreViewAll -> {
                // The section is resolved from the rail the user navigated from, the origin rail.
                val sectionName = browseAnalyticsSectionNameProvider
                    .getSectionName(event.pageId?.let { ContentItem.Id(it.value) }, event.originRailId)
                    .orEmpty()
                // The same page id is sent as both the origin and the current page, so a null page
                // id yields two empty strings.
                genreViewAllClickAnalyticsHandler.handleRailNavigation(
                    originRailId = event.originRailId,
                    originPageId = event.pageId?.value.orEmpty(),
                    currentPageId = event.pageId?.value.orEmpty(),
                    sectionName = sectionName,
                )
            }

            is CollectionDetailEvent.LandingPage -> {
                val sectionName = browseAnalyticsSectionNameProvider
                    .getSectionName(event.pageId?.let { ContentItem.Id(it.value) }, event.railId)
                    .orEmpty()
                collectionLandingPageAnalyticsHandler(
                    pageId = event.pageId?.value.orEmpty(),
                    railId = event.railId,
                    sectionName = sectionName,
                )
            }

            is CollectionDetailEvent.PullToRefresh -> {
                // Only the rail is known for a refresh, so the section name is looked up by rail
                // alone.
                val sectionName = browseAnalyticsSectionNameProvider
                    .getSectionName(railId = event.railId)
                    .orEmpty()
                // The refresh is reported as a collection refresh of this rail.
                pullToRefreshAnalyticsHandler.invoke(
                    RefreshType.CollectionRefresh(
                        railId = event.railId,
                    ),
                    sectionName = sectionName,
                )
            }
        }
    }
}
