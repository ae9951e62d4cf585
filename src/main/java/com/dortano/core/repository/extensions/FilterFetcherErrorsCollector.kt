/*
 * Two stateless pass-through collectors drop errors whose origin is the fetcher and forward
 * everything else unchanged and in arrival order. One handles DataResult streams and the other
 * handles StoreReadResponse streams.
 */
package com.dortano.core.repository.extensions

import datastore.DataOrigin
import datastore.DataResult
import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin

internal class DataResultFilterFetcherErrorsCollector<Output, Error>(private val collector: FlowCollector<DataResult<Output, Error>>) : FlowCollector<DataResult<Output, Error>> {
    override suspend fun emit(value: DataResult<Output, Error>) {
        // Errors from any other origin, and every non-error value, still reach the collector.
        if (!(value is DataResult.Error && value.origin is DataOrigin.Fetcher)) {
            collector.emit(value)
        }
    }
}

internal class FilterFetcherErrorsCollector<Output : Any>(
    private val collector: FlowCollector<StoreReadResponse<Output>>,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        if (value !is StoreReadResponse.Error || value.origin !is StoreReadResponseOrigin.Fetcher) {
            collector.emit(value)
        }
    }
}
