/*
 * Reads ad payloads for a request by streaming them from the store, dropping loading emissions and
 * wrapping each remaining response as a Result before the final x step.
 */
package app.store

import app.data.fetch.ContentFetcher
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import common.result.Result
import ads2.AdPayload
import ui.GetSamInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.x
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * Streams responses for a request from [dataStore], leaving out loading states, as results.
 */
class DataStoreAdBreakRepository(private val dataStore: Store<GetSamInput, AdPayload>) : ContentFetcher {
    /**
     * Each call opens a new stream from dataStore for the given request.
     */
    override fun fetch(request: StoreReadRequest<GetSamInput>): Flow<Result<AdPayload, Throwable>> =
        dataStore.stream(request)
            .filterLoading()
            .toResult()
            .x()
}
