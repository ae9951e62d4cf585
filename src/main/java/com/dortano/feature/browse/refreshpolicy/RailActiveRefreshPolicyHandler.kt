/*
 * Builds one polling batch for a rail by joining a rail-level job, made only when the rail's own
 * policy is active, with one job per loaded tile whose policy is active. Rail jobs go through
 * railPollingProcessor and refresh with refreshRail; tile jobs go through tilePollingProcessor and
 * refresh with refreshTile.
 */
package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingManager
import com.dortano.core.polling.PollingUpdater
import com.dortano.feature.browse.usecase.GetRailTilesUseCase
import com.dortano.feature.browse.usecase.TileEnricher

@Instrumented
class RailActiveRefreshPolicyHandler(
    private val railPollingProcessor: PollingUpdater<RailDefinition>,
    private val tilePollingProcessor: PollingUpdater<Content>,
    private val refreshRail: GetRailTilesUseCase,
    private val refreshTile: TileEnricher,
) : PollingManager<RailDefinition>() {

    override fun buildBatch(value: RailDefinition): PollingBatch {
        val railBatch = if (value.metadata.refreshPolicy.isActive) {
            railPollingProcessor.applyUpdate(value) {
                // A failed result becomes null, which is handed to the updater in place of a
                // refreshed rail.
                refreshRail(value, pageId = null)?.getOrNull()
            }
        } else {
            PollingBatch.empty
        }

        // Only a CollectionRail has tiles; any other rail adds an empty batch.
        val tilesBatch = (value as? CollectionRail)
            ?.tiles
            ?.toList()
            ?.let(::pollTilesBatch)
            ?: PollingBatch.empty

        return railBatch + tilesBatch
    }

    /**
     * Tiles not yet loaded are skipped; with no matching tiles, reduceOrNull gives null and the
     * empty batch is returned.
     */
    private fun pollTilesBatch(tiles: List<LazyItem<Content>>): PollingBatch =
        tiles
            .filterIsInstance<LazyItem.LoadedItem<Content>>()
            .filter { it.value.metadata.refreshPolicy.isActive }
            .map { loadedItem ->

                tilePollingProcessor.applyUpdate(loadedItem.value) {
                    refreshTile.enrich(loadedItem.value)?.getOrNull()
                }
            }
            .reduceOrNull { acc, pollingBatch -> acc + pollingBatch }
            ?: PollingBatch.empty
}
