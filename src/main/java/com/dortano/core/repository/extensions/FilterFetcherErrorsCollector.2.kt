package com.dortano.core.repository.extensions

import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin

/**
 * Collector behind filterFetcherErrors; non-error responses and errors from other origins pass
 * through.
 */
internal class FilterFetcherErrorsCollector<Output : Any>(
    private val collector: FlowCollector<StoreReadResponse<Output>>,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        // Both checks are needed: a non-error response from the fetcher must still be emitted.
        if (value !is StoreReadResponse.Error || value.origin !is StoreReadResponseOrigin.Fetcher) {
            collector.emit(value)
        }
    }
}
