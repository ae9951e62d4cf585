package com.dortano.core.repository.extensions

import datastore.DataResult
import kotlinx.coroutines.flow.FlowCollector

internal class DataResultFilterLoadingCollector<Output, Error>(private val collector: FlowCollector<DataResult<Output, Error>>) : FlowCollector<DataResult<Output, Error>> {
    override suspend fun emit(value: DataResult<Output, Error>) {
        // Data and Error values pass through unchanged and in order.
        if (value !is DataResult.Loading && value !is DataResult.NoNewData) {
            collector.emit(value)
        }
    }
}
