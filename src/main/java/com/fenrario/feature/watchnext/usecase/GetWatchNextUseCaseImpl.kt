/*
 * Builds the watch-next stream for a provider series by reading the content segments, combining
 * them with the series id into a store input, and forwarding every non-null value the repository
 * emits. The flow is cold, so the segments are read again each time it is collected.
 */
package com.fenrario.feature.watchnext.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import provider.series.ProviderSeriesStore
import watchnext3.WatchNextInput
import app.watchnext2.WatchNext
import watchnextrepository.WatchNextRepository

@Instrumented
internal class GetWatchNextUseCaseImpl(
    private val getWatchNextContentSegments: GetWatchNextContentSegments,
    private val watchNextRepository: WatchNextRepository
) : ProviderSeriesStore {

    override fun invoke(params: ProviderSeriesStore.Params): Flow<WatchNext> = flow {
        val contentSegments = getWatchNextContentSegments()
        val storeRequest = WatchNextInput(params.providerSeriesId, contentSegments).createRequest(params.isFreshData)
        // filterNotNull drops null values, so collectors only receive WatchNext values.
        emitAll(watchNextRepository.observeWatchNext(storeRequest).filterNotNull())
    }

    // Picks the kind of store request depending on whether fresh data is wanted
    private fun WatchNextInput.createRequest(isFreshData: Boolean): StoreReadRequest<WatchNextInput> {
        return if (isFreshData) {
            // With false, a failed fresh fetch does not fall back to stored data.
            StoreReadRequest.fresh(this, false)
        } else {
            // With false, cached data is served without also triggering a network refresh.
            StoreReadRequest.cached(this, false)
        }
    }
}
