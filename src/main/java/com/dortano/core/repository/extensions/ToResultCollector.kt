/*
 * Converts a stream of read responses into a stream of Result values, one output per input. The
 * DataResult version expects loading markers to be removed already and throws
 * IllegalStateException if one arrives. The StoreReadResponse version never throws and maps
 * unexpected responses to failures.
 */
package com.dortano.core.repository.extensions

import datastore.DataResult
import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse
import result.Result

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

internal class ToResultCollector<Output : Any>(
    private val collector: FlowCollector<common.result.Result<Output, Throwable>>,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        // A Message error carries only text, so that text is wrapped in a plain Exception.
        // Loading, NoNewData and any other response become a failure instead of being skipped.
        val result: common.result.Result<Output, Throwable> = when (value) {
            is StoreReadResponse.Data -> common.result.Result.Success(value.value)
            is StoreReadResponse.Error.Exception -> common.result.Result.Failure(value.error)
            is StoreReadResponse.Error.Message -> common.result.Result.Failure(Exception(value.message))
            else -> common.result.Result.Failure(Throwable("Unexpected StoreReadResponse"))
        }
        collector.emit(result)
    }
}
