/*
 * Turns a browse API result for a personalized page into a Store FetcherResult for view history,
 * and reports telemetry along the way. A success returns the response data even when it also lists
 * errors, and each of those errors is reported as partial. API and HTTP failures report each
 * browse error and return a generic error that carries the HTTP code. Network and unknown failures
 * report their throwable and wrap it.
 */
package com.galratec.feature.viewhistory.store

import browse.dto.BrowseError
import browse.dto.BrowseErrorsResponse
import browse.dto.PersonalizedPageResponse
import browse.dto.ViewHistoryDto
import com.dortano.backend.telemetry.reportApiError
import com.dortano.backend.telemetry.reportPartialApiError
import logging.AttributedMarker
import logging.MarkerFactory
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.FetcherResult

internal class ViewHistoryStoreMapper {
    /**
     * The when covers five Result cases with no else branch, so a new Result subtype stops this
     * from compiling. A null errors list counts as empty and takes the generic-error branch.
     */
    fun mapApiResult(apiResult: Result<PersonalizedPageResponse, BrowseErrorsResponse>): FetcherResult<ViewHistoryDto> =
        when (apiResult) {
            is Result.Success -> handleSuccess(apiResult, apiResult.value)
            is Result.Failure.ApiFailure -> handleBrowseErrors(apiResult, apiResult.error.errors ?: emptyList())
            is Result.Failure.HttpFailure -> handleBrowseErrors(apiResult, apiResult.error.errors ?: emptyList())
            is Result.Failure.NetworkFailure -> handleError(apiResult, apiResult.error)
            is Result.Failure.UnknownFailure -> handleError(apiResult, apiResult.error)
        }

    private fun handleSuccess(
        success: Result.Success<PersonalizedPageResponse>,
        response: PersonalizedPageResponse
    ): FetcherResult<ViewHistoryDto> {
        // A null errors list reports nothing, and listed errors never turn the success into a
        // failure.
        response.errors?.forEach { browseError ->
            success.reportPartialApiError(
                error = createBrowseError(browseError),
                extraAttributes = buildErrorAttributes(browseError)
            )
        }
        return FetcherResult.Data(response.data)
    }

    /**
     * The throwable is reported once, and the same instance goes to Store, so callers see its
     * original type and message.
     */
    private fun handleError(
        failure: Result.Failure<*>,
        error: Throwable
    ): FetcherResult.Error {
        failure.reportApiError(error = error)
        return FetcherResult.Error.Exception(error)
    }

    private fun handleBrowseErrors(
        failure: Result.Failure<BrowseErrorsResponse>,
        browseErrors: List<BrowseError>
    ): FetcherResult.Error {
        // With no browse errors there is nothing specific to report, so one generic error is both
        // reported and returned.
        if (browseErrors.isEmpty()) {
            // Only an HttpFailure carries a code; an ApiFailure yields an empty code, e.g.
            // "BrowseApiThrowable(code=, ...)".
            val code = (failure as? Result.Failure.HttpFailure<*>)?.code?.toString().orEmpty()
            val error = createGenericError(code)
            failure.reportApiError(error = error)
            return FetcherResult.Error.Exception(error)
        }

        // Each browse error is reported on its own with its code in the marker attributes, but
        // none of them reaches Store.
        browseErrors.forEach { browseError ->
            failure.reportApiError(
                error = createBrowseError(browseError),
                extraAttributes = buildErrorAttributes(browseError),
                message = { "ViewHistory" }
            )
        }

        // An HTTP 404 gives code "404"; an ApiFailure gives an empty code.
        val code = (failure as? Result.Failure.HttpFailure<*>)?.code?.toString().orEmpty()
        // The returned error is always generic. For example, one error with code "E1" on an HTTP
        // 500 still returns "BrowseApiThrowable(code=500, ...)" and not "E1: ...".
        return FetcherResult.Error.Exception(createGenericError(code))
    }

    private fun buildErrorAttributes(browseError: BrowseError): AttributedMarker {
        // Tags every report with api "ViewHistory" and the code of the browse error.
        return MarkerFactory.create("api" to "ViewHistory", "code" to browseError.code)
    }

    private fun createGenericError(code: String): Throwable {
        return Throwable("BrowseApiThrowable(code=$code, message=Generic ViewHistory error(ViewHistory))")
    }

    private fun createBrowseError(error: BrowseError): Throwable {
        // Joins code and message, so code "E1" with message "Timeout" gives "E1: Timeout".
        return Throwable("${error.code}: ${error.message}")
    }

    companion object
}
