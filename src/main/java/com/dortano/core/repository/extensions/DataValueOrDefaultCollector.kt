/*
 * Turns each store read response into a plain value: a Data response passes its value on, and
 * every other response emits a new orDefault() result.
 */
package com.dortano.core.repository.extensions

import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse

internal class DataValueOrDefaultCollector<Output : Any>(
    private val collector: FlowCollector<Output>,
    private val orDefault: () -> Output,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        val data = (value as? StoreReadResponse.Data)?.value
        collector.emit(data ?: orDefault())
    }
}
