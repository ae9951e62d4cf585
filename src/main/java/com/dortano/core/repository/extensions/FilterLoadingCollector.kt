/*
 * Pass-through collectors drop loading and no-new-data markers, so only Data and Error values
 * reach the downstream collector. One serves DataResult flows and the other serves
 * StoreReadResponse flows.
 */
package com.dortano.core.repository.extensions

import datastore.DataResult
import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse

internal class DataResultFilterLoadingCollector<Output, Error>(private val collector: FlowCollector<DataResult<Output, Error>>) : FlowCollector<DataResult<Output, Error>> {
    override suspend fun emit(value: DataResult<Output, Error>) {
        // toResult relies on this filter running first, because its converter throws on either of
        // these two cases.
        if (value !is DataResult.Loading && value !is DataResult.NoNewData) {
            collector.emit(value)
        }
    }
}

internal class FilterLoadingCollector<Output : Any>(
    private val collector: FlowCollector<StoreReadResponse<Output>>,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        if (value !is StoreReadResponse.Loading && value !is StoreReadResponse.NoNewData) {
            collector.emit(value)
        }
    }
}
