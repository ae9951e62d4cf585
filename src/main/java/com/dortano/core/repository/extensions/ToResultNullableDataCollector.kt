/*
 * Maps store read responses to Result the same way as the mapped collector, but NewOutput may be
 * nullable, so a mapper returning null yields a Success holding null.
 */
package com.dortano.core.repository.extensions

import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse

internal class ToResultNullableDataCollector<Output : Any, NewOutput : Any?>(
    private val collector: FlowCollector<Result<NewOutput, Throwable>>,
    private val mapper: (Output) -> NewOutput,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        // For example, a Data response whose mapper result is null emits Success(null), while a
        // Message error "timeout" emits a Failure holding Exception("timeout").
        val result: Result<NewOutput, Throwable> = when (value) {
            is StoreReadResponse.Data -> Result.Success(mapper(value.value))
            is StoreReadResponse.Error.Exception -> Result.Failure(value.error)
            is StoreReadResponse.Error.Message -> Result.Failure(Exception(value.message))
            else -> Result.Failure(Throwable("Unexpected StoreReadResponse"))
        }
        collector.emit(result)
    }
}
