/*
 * Turns a network call's Result into a Store FetcherResult. mapResult picks a branch by result
 * type. Success goes through the helper's mapper. API and HTTP failures are reported and become a
 * DrareLiaError or a DrareLiaRetryError, chosen by HTTP code. Network and unknown failures always
 * become a DrareLiaRetryError after the underlying error is reported. The tile id is used only in
 * the text of those reports.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.telemetry.reportApiError
import browse.dto.BrowseErrorsResponse
import app.drarelia.DrareLiaError
import app.drarelia.DrareLiaRetryError
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.FetcherResult

@Instrumented
internal class DrareLiaResultMapper {

    private fun describeTileId(tileId: String) = "Browse TileId: $tileId"

    private fun createError(
        result: Result.Failure<*>,
        apiIdentifier: String,
    ): Throwable {

        val httpError = result as? Result.Failure.HttpFailure<*>
        // A failure that is not an HttpFailure, such as an ApiFailure, gets code 0. Since 0 is
        // neither 408 nor 500 or above, it takes the DrareLiaError branch.
        val code = httpError?.code ?: 0
        val message = httpError?.code?.toString() ?: ""

        // Only a 408 timeout or a 5xx status counts as retryable; any other HTTP code, such as
        // 404, yields a plain DrareLiaError.
        return if (code == 408 || code >= 500) {
            // For example, an HTTP 503 lands here with the message "503".
            DrareLiaRetryError(message, "DrareLia Retry Error($apiIdentifier)", null, null, apiIdentifier)
        } else {
            DrareLiaError(message, "DrareLia Error($apiIdentifier)", null, null, apiIdentifier)
        }
    }

    private fun toErrorResult(
        result: Result.Failure<*>,
        tileId: String,
        apiIdentifier: String,
    ): FetcherResult.Error {
        // createError is called twice, so the reported error and the returned error are separate
        // objects built from the same inputs.
        result.reportApiError(createError(result, apiIdentifier)) { describeTileId(tileId) }
        return FetcherResult.Error.Exception(createError(result, apiIdentifier))
    }

    private fun toRetryErrorResult(
        result: Result.Failure<*>,
        tileId: String,
        apiIdentifier: String,
        e: Throwable,
    ): FetcherResult.Error {
        // The original network or unknown error is reported, while the caller gets a
        // DrareLiaRetryError in its place.
        result.reportApiError(
            e,
        ) { describeTileId(tileId) }
        // The message holds the HTTP code only when the result is an HttpFailure.
        val httpError = result as? Result.Failure.HttpFailure<*>
        val httpErrorMessage = httpError?.code?.toString() ?: ""
        val retryError =
            DrareLiaRetryError(httpErrorMessage, "DrareLia Retry Error($apiIdentifier)", null, null, apiIdentifier)
        return FetcherResult.Error.Exception(retryError)
    }

    private fun <IN, OUT : Any> toSuccessResult(
        result: IN,
        successHelper: BrowseSuccessResponseHelper<IN, OUT>,
    ): FetcherResult<OUT> {
        // The helper returns null when the response cannot be mapped. That case becomes an error
        // message instead of data.
        val mappedModel = successHelper.mapToData(result)
        return mappedModel?.let {
            FetcherResult.Data(it)
        } ?: run {
            FetcherResult.Error.Message(successHelper.invalidDataLoggerMessage)
        }
    }

    fun <IN, OUT : Any> mapResult(
        result: Result<IN, BrowseErrorsResponse>,
        successHelper: BrowseSuccessResponseHelper<IN, OUT>,
        apiIdentifier: String,
        tileId: String,
    ): FetcherResult<OUT> {
        // The when has no else branch, so it must list every Result subtype, and adding a subtype
        // requires a new branch here.
        return when (result) {
            is Result.Success -> toSuccessResult(result.value, successHelper)
            is Result.Failure.ApiFailure -> toErrorResult(result, tileId, apiIdentifier)
            is Result.Failure.HttpFailure -> toErrorResult(result, tileId, apiIdentifier)
            is Result.Failure.NetworkFailure -> toRetryErrorResult(result, tileId, apiIdentifier, result.error)
            is Result.Failure.UnknownFailure -> toRetryErrorResult(result, tileId, apiIdentifier, result.error)
        }
    }
}
