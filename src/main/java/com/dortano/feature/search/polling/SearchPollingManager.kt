/*
 * Builds polling batches that keep live-event entries in a search result fresh. For each
 * SingleLiveEvent in the result list, buildBatch hands it to the PollingUpdater with a lambda that
 * calls updateSingleLiveEvent, then merges the per-event batches into one. updateSingleLiveEvent
 * fetches the asset again by id, writes a refreshed SingleLiveEvent back into the repository under
 * the same search input, and returns it, or null when no usable result arrives.
 */
package com.dortano.feature.search.polling

import com.galratec.core.asset.usecase.GetFreshAsset
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingManager
import com.dortano.core.polling.PollingUpdater
import com.dortano.feature.search.repository.SearchResultRepository
import kotlinx.coroutines.flow.firstOrNull
import app.channel.events.NodeIdRequest
import search.SearchAssetsInput
import app.asset.SingleLiveEvent as AssetRequest
import result.Result
import app.catalog2.Catalogued
import app.catalog2.SingleLiveEvent

@Instrumented
internal class SearchPollingManager(
    private val singleLiveEventPollingProcessor: PollingUpdater<SingleLiveEvent>,
    private val searchResultRepository: SearchResultRepository,
    private val getFreshAsset: GetFreshAsset,
) : PollingManager<SearchPollingManager.SearchResult>() {

    override fun buildBatch(value: SearchResult): PollingBatch {
        val batches = value.results.filterIsInstance<SingleLiveEvent>()
            .map { liveEvent ->
                singleLiveEventPollingProcessor.applyUpdate(liveEvent) {
                    updateSingleLiveEvent(
                        searchResult = value,
                        singleLiveEvent = it,
                    )
                }
            }

        // Batches are merged left to right, so three live events give (b1 + b2) + b3; reduceOrNull
        // yields null when there are no live events, which falls back to the empty batch.
        return batches.reduceOrNull { acc, pollingBatch ->
            acc + pollingBatch
        } ?: PollingBatch.empty
    }

    private suspend fun updateSingleLiveEvent(
        searchResult: SearchResult,
        singleLiveEvent: SingleLiveEvent,
    ): SingleLiveEvent? {
        // Only the first emission is used. A missing emission, a non-Success result or a null
        // value all reach the early return of null.
        val result = getFreshAsset.execute(
            getAssetInput = AssetRequest(
                id = NodeIdRequest(
                    value = singleLiveEvent.id,
                ),
            ),
        ).firstOrNull()
            ?.let {
                it as? Result.Success
            }
            ?.value
            ?: return null

        // Only a SingleLiveEvent is stored back under the search input; any other asset type is
        // neither stored nor returned, since the cast below gives null.
        if (result is SingleLiveEvent) {
            searchResultRepository.updateAsset(
                input = searchResult.input,
                asset = result,
            )
        }
        return result as? SingleLiveEvent
    }

    @Instrumented
    data class SearchResult(
        val input: SearchAssetsInput,
        val results: List<Catalogued>,
    )
}
