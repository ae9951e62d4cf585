/*
 * Refreshes single live events during polling by fetching each one again from the content
 * repository. Any other marker type yields an empty batch. buildBatch picks the case by runtime
 * type and gives the updater both the event and updateSingleLiveEvent, which the updater calls to
 * get the new value. Each refresh builds a request from the event id and the user's current
 * content segments and asks the store for fresh data. A missing, failed or differently typed
 * result becomes null.
 */
package com.dortano.feature.pdp.polling

import app.catalog2.LinkedEpisodesMarker
import app.catalog2.SingleLiveEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingManager
import com.dortano.core.polling.PollingUpdater
import com.dortano.core.repository.extensions.filterFetcherErrors
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase
import content2.ContentReader
import app.channel.events.NodeIdRequest
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.StoreReadRequest
import app.asset.SingleLiveEvent as ContentRequest

@Instrumented
class AssetPollingManager(
    private val singleLiveEventPollingProcessor: PollingUpdater<SingleLiveEvent>,
    private val assetRepository: ContentReader,
    private val getContentSegmentsForRSNUseCase: GetContentSegmentsForRSNUseCase,
) : PollingManager<LinkedEpisodesMarker>() {

    /**
     * Dispatch is by runtime type, so only SingleLiveEvent values are polled.
     */
    override fun buildBatch(value: LinkedEpisodesMarker): PollingBatch = when (value) {
        is SingleLiveEvent -> singleLiveEventPollingProcessor.applyUpdate(value, ::updateSingleLiveEvent)
        else -> PollingBatch.empty
    }

    private suspend fun updateSingleLiveEvent(singleLiveEvent: SingleLiveEvent): SingleLiveEvent? {
        // Segments are read on every refresh, so each poll uses the user's segments at that
        // moment.
        val singleLiveEventRequestNoCache = ContentRequest(
            id = NodeIdRequest(singleLiveEvent.id),
            userContentSegments = getContentSegmentsForRSNUseCase.execute(),
        )

        // StoreReadRequest.fresh asks the store to skip cached data. firstOrNull takes the first
        // emission left after filtering, or null if the flow completes without one.
        val response =
            assetRepository.readContent(
                readRequest = StoreReadRequest.fresh(singleLiveEventRequestNoCache),
            ).filterFetcherErrors().firstOrNull()

        // The safe cast maps a result of any other content type to null, just like an absent
        // value.
        return response?.getOrNull() as? SingleLiveEvent
    }
}
