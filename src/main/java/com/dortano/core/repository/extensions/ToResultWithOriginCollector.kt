/*
 * Converts each store read response into one Result whose success value is built by mapper from
 * the data and its origin, so consumers can see which source answered.
 */
package com.dortano.core.repository.extensions

import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin

internal class ToResultWithOriginCollector<
    Output : Any,
    OutputWithOrigin : Any,
    >(
    private val collector: FlowCollector<Result<OutputWithOrigin, Throwable>>,
    private val mapper: (Output, StoreReadResponseOrigin) -> OutputWithOrigin,
) : FlowCollector<StoreReadResponse<Output>> {

    override suspend fun emit(value: StoreReadResponse<Output>) {
        // Error responses never reach mapper: an Exception keeps its throwable, a Message is
        // wrapped in an Exception, and any other response type becomes a generic Failure.
        val result: Result<OutputWithOrigin, Throwable> = when (value) {
            is StoreReadResponse.Data -> Result.Success(mapper(value.value, value.origin))
            is StoreReadResponse.Error.Exception -> Result.Failure(value.error)
            is StoreReadResponse.Error.Message -> Result.Failure(Exception(value.message))
            else -> Result.Failure(Throwable("Unexpected StoreReadResponse"))
        }
        collector.emit(result)
    }
}
