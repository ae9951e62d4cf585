package com.dortano.core.repository.extensions

import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse

/**
 * Collector behind filterLoading; every other response type passes through unchanged.
 */
internal class FilterLoadingCollector<Output : Any>(
    private val collector: FlowCollector<StoreReadResponse<Output>>,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        // Responses of either type are dropped, not converted.
        if (value !is StoreReadResponse.Loading && value !is StoreReadResponse.NoNewData) {
            collector.emit(value)
        }
    }
}
