/*
 * Repeats a suspend API call while it returns an HTTP failure whose code is in the configured
 * list, waiting a fixed delay before each retry.
 */
package com.galratec.backend.hba

import kotlin.time.Duration
import kotlinx.coroutines.delay
import app.apiresult.Result

suspend fun <S, E> retryOnHttpCodes(
    maxRetries: Int,
    retryDelay: Duration,
    retryCodes: List<Int>,
    callApi: suspend () -> Result<S, E>
): Result<S, E> {
    var result = callApi()
    var attempts = 0

    // maxRetries counts calls after the first one. With 2, at most three calls are made, and zero
    // or a negative value means a single call.
    while (attempts < maxRetries && result.isRetryableHttpResult(retryCodes)) {
        attempts++
        delay(retryDelay)
        result = callApi()
    }

    return result
}

private fun <S, E> Result<S, E>.isRetryableHttpResult(
    retryCodes: List<Int>
) = this is Result.Failure.HttpFailure && code in retryCodes
