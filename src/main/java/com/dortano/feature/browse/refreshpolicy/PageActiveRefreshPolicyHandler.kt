/*
 * Turns one page into a polling batch that refreshes the page itself and, for Group2 pages, its
 * rails and loaded tiles. Each level has its own PollingUpdater, which receives every item whose
 * refresh policy qualifies together with a lambda that calls the matching loader or enricher. The
 * per-item batches are then joined with plus into one batch.
 */
package com.dortano.feature.browse.refreshpolicy

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingManager
import com.dortano.core.polling.PollingUpdater
import com.dortano.feature.browse.usecase.GetRailTilesUseCase
import com.dortano.feature.browse.usecase.PageLoader
import com.dortano.feature.browse.usecase.TileEnricher
import common.result.Result.Failure
import common.result.Result.Success
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Group2
import app.catalog.model.RailDefinition

@Instrumented
class PageActiveRefreshPolicyHandler(
    private val pagePollingProcessor: PollingUpdater<ContentItem>,
    private val railPollingProcessor: PollingUpdater<RailDefinition>,
    private val tilePollingProcessor: PollingUpdater<Content>,
    private val refreshPage: PageLoader,
    private val refreshRail: GetRailTilesUseCase,
    private val refreshTile: TileEnricher,
) : PollingManager<ContentItem>() {

    override fun buildBatch(value: ContentItem): PollingBatch {
        // The page batch is built before the type-specific branch, so it is part of the result for
        // every item type.
        val pageBatch = handlePagePollingBatch(value)
        return when (value) {
            is Group2 -> {
                val railsBatch = handleRailsPollingBatch(value.rails, value.id)
                // Only CollectionRail carries tiles, and the tiles of all such rails are flattened
                // into one list, so two rails with three tiles each give six candidates.
                val tilesBatch = handleTilesPollingBatch(
                    value.rails
                        .filterIsInstance<CollectionRail>()
                        .flatMap { it.tiles },
                )
                pageBatch + railsBatch + tilesBatch
            }
        }
    }

    private fun handlePagePollingBatch(page: ContentItem): PollingBatch {
        // The page is polled whenever its policy is not passive, while the rails and tiles below
        // are polled only when isActive is true.
        return if (page.metadata.refreshPolicy.isPassive) {
            PollingBatch.empty
        } else {
            pagePollingProcessor.applyUpdate(page) {
                // Both a Failure and a null result become null, so the updater gets a refreshed
                // page only on Success.
                when (val result = refreshPage(page = page)) {
                    is Failure -> null
                    is Success -> result.value
                    null -> null
                }
            }
        }
    }

    private fun handleRailsPollingBatch(
        rails: List<RailDefinition>,
        pageId: ContentItem.Id,
    ): PollingBatch {
        // An empty rail list, or one with no active rails, makes reduceOrNull return null, which
        // falls back to the empty batch.
        return rails
            .filter { it.metadata.refreshPolicy.isActive }
            .map { rail ->
                railPollingProcessor.applyUpdate(rail) {
                    when (val result = refreshRail(rail = rail, pageId = pageId)) {
                        is Failure -> null
                        is Success -> result.value
                        null -> null
                    }
                }
            }
            .reduceOrNull { acc, batch -> acc + batch }
            ?: PollingBatch.empty
    }

    private fun handleTilesPollingBatch(tiles: List<LazyItem<Content>>): PollingBatch {
        // Any LazyItem other than LoadedItem is skipped, because only a loaded value has metadata
        // to check.
        return tiles
            .mapNotNull { it as? LazyItem.LoadedItem<Content> }
            .filter { it.value.metadata.refreshPolicy.isActive }
            .map {
                // The lambda ignores the value the updater passes in and enriches the tile
                // captured here.
                tilePollingProcessor.applyUpdate(it.value) { _ ->
                    when (val result = refreshTile.enrich(it.value)) {
                        is Failure -> null
                        is Success -> result.value
                        null -> null
                    }
                }
            }
            .reduceOrNull { acc, batch -> acc + batch }
            ?: PollingBatch.empty
    }
}
