package com.dortano.core.repository.extensions

import datastore.DataOrigin
import datastore.DataResult
import kotlinx.coroutines.flow.FlowCollector

internal class DataResultFilterFetcherErrorsCollector<Output, Error>(private val collector: FlowCollector<DataResult<Output, Error>>) : FlowCollector<DataResult<Output, Error>> {
    override suspend fun emit(value: DataResult<Output, Error>) {
        // Only Fetcher errors are dropped; errors from any other origin and all non-error values
        // pass through.
        if (!(value is DataResult.Error && value.origin is DataOrigin.Fetcher)) {
            collector.emit(value)
        }
    }
}
