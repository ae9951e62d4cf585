/*
 * Turns each connected-menu tile click into one call on the view-all click handler. It looks up
 * the rail's section name first, then flattens the nullable ids and service key into empty strings
 * before forwarding.
 */
package com.dortano.feature.browse.analytics.bralafen

import com.dortano.analytics.api.TypedEventHandler
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.BrowseContainer
import com.dortano.feature.browse.analytics.handlers.tileclick.ViewAllClickAnalyticsHandler

class BralaFenTracker(
    private val bralaFenClickAnalyticsHandler: ViewAllClickAnalyticsHandler,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider,
) : TypedEventHandler<BralaFenEvent> {
    override suspend fun handle(event: BralaFenEvent) {
        when (event) {
            is BralaFenEvent.TileClick -> with(event) {
                // The lookup uses the raw nullable pageId, and a missing name becomes an empty
                // string, so sectionName is never null.
                val railName = browseAnalyticsSectionNameProvider.getSectionName(pageId, railId) ?: ""

                // railPosition is forwarded as collectionPosition, and sourceScreen is always
                // Browse, whichever page raised the click.
                bralaFenClickAnalyticsHandler.handleTileClick(
                    tileId = tileId.value,
                    serviceKey = serviceKey.orEmpty(),
                    railId = railId,
                    pageId = pageId?.value.orEmpty(),
                    currentPageId = currentPageId?.value.orEmpty(),
                    tilePosition = tilePosition,
                    collectionPosition = railPosition,
                    sourceScreen = BrowseContainer.Browse,
                    sectionName = railName,
                )
            }
        }
    }
}
