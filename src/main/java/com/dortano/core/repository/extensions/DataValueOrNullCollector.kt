/*
 * Maps each store read response to its data value and emits null for every non-Data response, so
 * loading and error states reach the downstream collector as null.
 */
package com.dortano.core.repository.extensions

import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse

internal class DataValueOrNullCollector<Output : Any>(
    private val collector: FlowCollector<Output?>,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        val data = (value as? StoreReadResponse.Data)?.value
        collector.emit(data)
    }
}
