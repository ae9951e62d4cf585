package com.dortano.core.repository.extensions

import datastore.DataResult
import kotlinx.coroutines.flow.FlowCollector
import result.Result

/**
 * Expects input already run through filterLoading; Loading or NoNewData here throws
 * IllegalStateException.
 */
internal class DataResultToResultCollector<Output, Error>(private val collector: FlowCollector<Result<Output, Error>>) : FlowCollector<DataResult<Output, Error>> {
    override suspend fun emit(value: DataResult<Output, Error>) {
        collector.emit(
            when (value) {
                is DataResult.Data -> Result.Success(value.value)
                is DataResult.Error -> Result.Failure(value.error)
                is DataResult.Loading, is DataResult.NoNewData -> error("Impossible to reach this due to filterLoading")
            },
        )
    }
}
