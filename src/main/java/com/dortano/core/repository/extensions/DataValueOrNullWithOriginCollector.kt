/*
 * Maps each store read response to one nullable value built by mapper from the data and the origin
 * it came from. Every non-Data response emits null, so each upstream item yields exactly one
 * downstream item and mapper is never called for loading or error responses.
 */
package com.dortano.core.repository.extensions

import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin

internal class DataValueOrNullWithOriginCollector<
    Output : Any,
    OutputWithOrigin : Any,
    >(
    private val collector: FlowCollector<OutputWithOrigin?>,
    private val mapper: (Output, StoreReadResponseOrigin) -> OutputWithOrigin,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        val data = value as? StoreReadResponse.Data
        val responseOrigin = data?.let { response ->
            response.value?.let { mapper(it, response.origin) }
        }
        collector.emit(responseOrigin)
    }
}
