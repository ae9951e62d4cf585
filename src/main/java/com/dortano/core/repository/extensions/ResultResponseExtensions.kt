package com.dortano.core.repository.extensions

import org.mobilenativefoundation.store.store5.FetcherResult
import result.Result

/**
 * Hands a fetch outcome to the store: a success becomes the fetched data, a failure an exception
 * error carrying the failure's throwable. Nothing is reported here; callers report before.
 */
fun <T : Any, E : Throwable> Result<T, E>.toResponse(): FetcherResult<T> = when (this) {
    is Result.Success -> FetcherResult.Data(value)
    is Result.Failure -> FetcherResult.Error.Exception(error)
}
