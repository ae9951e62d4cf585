/*
 * Turns a browse API Result into a Store5 FetcherResult, sending telemetry and flagging tiles in
 * the schedule database along the way. handle picks a path by Result subtype. Successes go through
 * a helper that pulls out embedded errors and maps the DTO to data. API and HTTP failures carry a
 * list of BrowseError. Network and unknown failures are reported and wrapped as exceptions. The
 * success path and the error-list path both pass their BrowseErrors to markMissingTiles and then
 * markOutOfAvailabilityTiles, which write tile ids to the data source.
 */
package com.dortano.feature.browse.repository

import app.apiresult.Result
import browse.dto.BrowseError
import browse.dto.BrowseErrorsResponse
import com.dortano.backend.telemetry.reportApiError
import com.dortano.backend.telemetry.reportPartialApiError
import app.report.ErrorReport
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource
import app.features.FeatureFlag
import app.features.FeatureFlags
import logging.AttributedMarker
import logging.Log2
import logging.MarkerFactory
import org.mobilenativefoundation.store.store5.FetcherResult

internal class BrowseApiResponseHandler(
    private val tileDatabaseDataSource: ScheduleDatabaseDataSource,
    private val featureFlags: FeatureFlags,
) {

    companion object {
        /**
         * Error codes whose detail ids are marked as missing tiles; CLIP0007 is also read by
         * markOutOfAvailabilityTiles when the feature flag is on.
         */
        private val missingTileClipIds = setOf("CLIP0006", "CLIP0007")
    }

    suspend fun <IN : Any, OUT : Any> handle(
        result: Result<IN, BrowseErrorsResponse>,
        successHelper: BrowseSuccessResponseHelper<IN, OUT>,
        apiIdentifier: String
    ): FetcherResult<OUT> = when (result) {
        is Result.Success -> handleBrowseSuccess(result, successHelper, apiIdentifier)
        is Result.Failure.ApiFailure -> result.error?.errors.orEmpty()
            .let { handleBrowseError(result, it, apiIdentifier) }

        is Result.Failure.HttpFailure -> result.error?.errors.orEmpty()
            .let { handleBrowseError(result, it, apiIdentifier) }

        is Result.Failure.UnknownFailure -> handleFailure(result, result.error)
        is Result.Failure.NetworkFailure -> handleFailure(result, result.error)
    }

    private suspend fun handleBrowseError(
        failure: Result.Failure<BrowseErrorsResponse>,
        browseErrors: List<BrowseError>,
        apiIdentifier: String
    ): FetcherResult.Error {
        // An empty list, which includes a null error body, gives one generic error that is
        // reported and returned. Otherwise each BrowseError is reported separately and tiles are
        // marked. A new generic error is then returned, and that one is not reported itself.
        return if (browseErrors.isEmpty()) {
            genericError(failure, apiIdentifier).also(failure::reportApiError)
                .let { FetcherResult.Error.Exception(it) }
        } else {
            browseErrors.forEach {
                val thrown = it.toApiThrowable(apiIdentifier)
                failure.reportApiError(thrown, thrown.toMarker()) { apiIdentifier }
            }
            markMissingTiles(browseErrors)
            markOutOfAvailabilityTiles(browseErrors)
            FetcherResult.Error.Exception(genericError(failure, apiIdentifier))
        }
    }

    private suspend fun <IN : Any, OUT : Any> handleBrowseSuccess(
        result: Result.Success<IN>,
        successHelper: BrowseSuccessResponseHelper<IN, OUT>,
        apiIdentifier: String
    ): FetcherResult<OUT> {
        // Partial errors in a successful payload are reported and tiles are marked before mapping.
        // If mapToData returns null, the result becomes an Error.Message holding
        // invalidDataLoggerMessage. Duplicate rail ids on a PageApiData are only logged and kept
        // as they are. For example, rails with ids a, a, b log one line for a with count 2.
        return result.value.let { RootOutDto ->
            successHelper.getErrors(RootOutDto).orEmpty()
                .onEach { error ->
                    error.toApiThrowable(apiIdentifier).let { thrown ->
                        result.reportPartialApiError(error = thrown, extraAttributes = thrown.toMarker())
                    }
                }.also { markMissingTiles(it) }
                .also { markOutOfAvailabilityTiles(it) }
                .let { successHelper.mapToData(RootOutDto) }
                ?.also { data ->
                    (data as? PageApiData)?.let { pageApiData ->
                        pageApiData.rails
                            .groupBy { it.id }
                            .filter { it.value.size > 1 }
                            .forEach { id, duplicatedRails ->
                                Log2.info(ErrorReport(), tag = "Browse") {
                                    "Browse - Duplicate rails found in pageId:${pageApiData.page.id}, with id: $id, count: ${duplicatedRails.size}"
                                }
                            }
                    }
                }
                ?.let { FetcherResult.Data(it) }
        } ?: FetcherResult.Error.Message(successHelper.invalidDataLoggerMessage)
    }

    private fun handleFailure(
        failure: Result.Failure<*>,
        error: Throwable
    ): FetcherResult.Error {
        // The same throwable is both reported and returned as the exception.
        failure.reportApiError(error)
        return FetcherResult.Error.Exception(error)
    }

    private suspend fun markMissingTiles(
        browseErrors: List<BrowseError>
    ) {
        // setError is called even when no error matches, and then gets an empty list. For example,
        // a CLIP0006 error whose details carry ids [t1] and [t2, t3] gives [t1, t2, t3].
        browseErrors.filter { it.code in missingTileClipIds }
            .flatMap {
                buildList {
                    it.details?.forEach {
                        addAll(it.ids.orEmpty())
                    }
                }
            }.let { tileDatabaseDataSource.setError(it) }
    }

    private suspend fun markOutOfAvailabilityTiles(
        browseErrors: List<BrowseError>
    ) {
        // With the flag off, nothing is written. Only CLIP0007 details named CLIP0007_0002 count
        // here, and their ids are written with forceError = true. This runs after markMissingTiles
        // has already written every CLIP0007 id without forcing.
        if (featureFlags.isEnabled(FeatureFlag.TileAvailabilityReporting)) {
            browseErrors.filter { it.code == "CLIP0007" }
                .flatMap {
                    buildList {
                        it.details?.filter { it.name == "CLIP0007_0002" }
                            ?.forEach { addAll(it.ids.orEmpty()) }
                    }
                }.let { tileDatabaseDataSource.setError(it, forceError = true) }
        }
    }

    private fun BrowseError.toApiThrowable(apiIdentifier: String): BrowseApiThrowable {
        val names = mutableListOf<String>()
        val types = mutableListOf<String>()
        val codes = mutableListOf<String>()
        // Each detail adds its name. Its ids and type are flattened into the shared codes and
        // types lists, and a null type adds an empty string.
        details?.forEach {
            names += it.name
            it.ids.orEmpty().forEach(codes::add)
            types += it.type.orEmpty()
        }

        // For example, code "CLIP0006" with details named n1 and n2 gives code "CLIP0006 (n1,n2)",
        // and the same suffix is added to the message. With no details, both stay unchanged.
        val suffix = if (names.isEmpty()) "" else " (${names.joinToString(",")})"
        return BrowseApiThrowable(
            code = code + suffix,
            message = message + suffix,
            target = codes.joinToString(","),
            targetType = types.joinToString(","),
            api = apiIdentifier
        )
    }

    private fun BrowseApiThrowable.toMarker(): AttributedMarker {
        // The fixed name gives every per-error server report the same name attribute.
        return MarkerFactory.create(
            "api" to api,
            "code" to code,
            "name" to "Browse.ServerErrors",
            "target" to target,
            "targetType" to targetType
        )
    }

    private fun genericError(
        failure: Result.Failure<BrowseErrorsResponse>,
        apiIdentifier: String
    ): BrowseApiThrowable {
        // Only HttpFailure failures contribute an HTTP code. For example, a 404 gives code "404", and
        // ApiFailure gives "".
        val code = (failure as? Result.Failure.HttpFailure<*>)?.code?.let { "$it" }.orEmpty()
        return BrowseApiThrowable(
            code = code,
            message = "Generic browse error($apiIdentifier)",
            target = null,
            targetType = null,
            api = apiIdentifier
        )
    }

    data class BrowseApiThrowable(
        val code: String,
        override val message: String,
        val target: String?,
        val targetType: String?,
        val api: String
    ) : Throwable(message = message) {
        /**
         * toString leaves out target, targetType and api.
         */
        override fun toString(): String = "BrowseApiThrowable(code=$code, message=$message)"
    }
}
