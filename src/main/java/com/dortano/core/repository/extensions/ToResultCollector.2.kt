package com.dortano.core.repository.extensions

import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse

/**
 * Collector behind toResult; emits exactly one Result per incoming response.
 */
internal class ToResultCollector<Output : Any>(
    private val collector: FlowCollector<Result<Output, Throwable>>,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        val result: Result<Output, Throwable> = when (value) {
            is StoreReadResponse.Data -> Result.Success(value.value)
            is StoreReadResponse.Error.Exception -> Result.Failure(value.error)
            is StoreReadResponse.Error.Message -> Result.Failure(Exception(value.message))
            else -> Result.Failure(Throwable("Unexpected StoreReadResponse"))
        }
        collector.emit(result)
    }
}
