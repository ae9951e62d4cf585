/*
 * Converts API call results into Store fetcher results or into the other Result type. Failures are
 * turned into throwables and reported through reportApiError.
 */
package com.dortano.core.repository.extensions

import com.dortano.backend.telemetry.reportApiError
import app.auth.errors.ServiceErrorException
import kotlin.reflect.KClass
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.FetcherResult

/**
 * Uses the failure's own error when one is present. When it is null, an API failure falls back to
 * a generic Throwable and an HTTP failure falls back to ServiceErrorException carrying the HTTP
 * code.
 */
fun <E : Throwable> Result.Failure<E>.toThrowable(): Throwable = when (this) {
    is Result.Failure.ApiFailure -> error ?: Throwable(
        "Api Failure",
    )

    is Result.Failure.HttpFailure -> error ?: ServiceErrorException(code)
    is Result.Failure.NetworkFailure -> error
    is Result.Failure.UnknownFailure -> error
}

@Suppress("TooGenericExceptionThrown")
fun <T : Any> Result<T, Throwable>.toStoreResponse(
    expectedErrors: List<KClass<*>> = emptyList(),
    errorMapper: ((Result.Failure<*>, Throwable) -> Throwable)? = null,
): FetcherResult<T> = when (this) {
    is Result.Success -> {
        FetcherResult.Data(value)
    }

    is Result.Failure -> {
        val throwable = toThrowable()

        // This is an exact class match, so a subclass of a listed class is still reported.
        // Reporting runs before errorMapper, so it sees the unmapped throwable.
        if (throwable::class !in expectedErrors) {
            reportApiError(
                error = throwable,
            )
        }

        val mappedThrowable = errorMapper?.invoke(this, throwable) ?: throwable
        FetcherResult.Error.Exception(mappedThrowable)
    }
}

fun <T : Any, E : Throwable> result.Result<T, E>.fromResult(): FetcherResult<T> = when (this) {
    is result.Result.Success -> FetcherResult.Data(value)
    is result.Result.Failure -> FetcherResult.Error.Exception(error)
}

fun <T> Result<T, Throwable>.toResult(): result.Result<T, Throwable> = when (this) {
    is Result.Success -> result.Result.Success(value = value)
    is Result.Failure -> {
        val throwable = toThrowable()
        // Unlike toStoreResponse, this reports every failure and offers no way to exclude expected
        // errors.
        reportApiError(
            error = throwable,
        )
        result.Result.Failure(error = throwable)
    }
}
