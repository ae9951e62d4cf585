/*
 * Refreshes selected link rails of a page through the injected GetRailTilesUseCase, starting one
 * child coroutine per matching rail. Because the work runs inside coroutineScope, resolveItems
 * returns only after every launched refresh has finished.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.CatalogueLinkRail
import app.catalog.model.ContentItem
import app.catalog.model.Group2
import app.catalog.model.LinkType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class DegradedModeItemsResolver(private val refreshRail: GetRailTilesUseCase) {
    // Reloads the continue-watching and watchlist rails of the page concurrently.
    suspend fun resolveItems(page: ContentItem) = coroutineScope {
        // Only Group2 pages are handled; any other page falls through the when, and nothing is
        // refreshed.
        when (page) {
            is Group2 -> {
                page.rails
                    .filterIsInstance<CatalogueLinkRail>()
                    .filter { it.linkId == LinkType.ContinueWatching || it.linkId == LinkType.Watchlist }
                    .forEach { rail ->
                        launch { refreshRail(rail = rail, pageId = page.id) }
                    }
            }
        }
    }
}
