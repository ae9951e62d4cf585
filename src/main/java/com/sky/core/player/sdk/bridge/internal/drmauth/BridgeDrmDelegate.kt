/*
 * Sends a DRM license request over HTTP and turns the outcome into either a key response or a
 * thrown DrmKeyException. executeKeyRequest calls performDrmKeyRequest. That method builds a POST
 * with the configured headers, runs it asynchronously on the OkHttp client inside a cancellable
 * coroutine, and sorts the reply into one HttpKeyResponse case through mapResponse. The listener
 * is told whether the request succeeded before any result is handled. Application errors are
 * decoded as OVP error JSON with the parser's Gson instance, with a generic code used when
 * decoding fails. Coroutine cancellation is rethrown at every stage rather than wrapped.
 */
package com.sky.core.player.sdk.bridge.internal.drmauth

import com.comcast.helio.drm.DrmKeyException
import com.sky.core.player.sdk.bridge.internal.LicenseInfoResponseSent
import com.sky.core.player.sdk.bridge.internal.drmauth.OvpErrorParser.OvpErrorResponsePayload
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate.DrmKeyRequest
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate.DrmKeyResponse
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.closeQuietly

internal class BridgeDrmDelegate(
    private val authParams: DrmAuthParams,
    private val httpClient: OkHttpClient,
    private val ovpErrorParser: OvpErrorParser,
    private val listener: LicenseInfoResponseSent,
) : DrmDelegate {
    companion object {
        /**
         * The first two ranges are half-open, so success is 200 to 299 and redirect is 300 to 399,
         * while 400 to 599 is closed; a code such as 102 or 600 matches none and becomes
         * UnexpectedError.
         */
        private val successRange = 200 until 300
        private val redirectRange = 300 until 400
        private val applicationErrorRange = 400..599
    }

    /**
     * Each case is one outcome of a single HTTP exchange and leads to exactly one branch in
     * executeKeyRequest.
     */
    sealed class HttpKeyResponse {
        class Success(val body: ByteArray, val headers: Headers) : HttpKeyResponse()
        data class NetworkError(val cause: Throwable) : HttpKeyResponse()
        data class Redirect(val redirectCode: Int) : HttpKeyResponse()
        data class ApplicationError(val httpStatusCode: Int, val headers: Headers, val body: String) : HttpKeyResponse()
        data class UnexpectedError(val cause: Throwable) : HttpKeyResponse()
    }

    @Suppress("TooGenericExceptionCaught")
    private fun mapResponse(responseBody: ResponseBody, code: Int, headers: Headers): HttpKeyResponse {
        return when (code) {
            in successRange -> {
                // Reading the body can still fail after a 2xx status, so that failure is reported
                // as a network error instead of a success.
                val bodyBytes = try {
                    responseBody.bytes()
                } catch (exception: Throwable) {
                    return HttpKeyResponse.NetworkError(exception)
                }
                HttpKeyResponse.Success(bodyBytes, headers)
            }

            in redirectRange -> {
                HttpKeyResponse.Redirect(code)
            }

            in applicationErrorRange -> {
                // The error body only feeds the message text, so a failed read gives an empty
                // string and the status code is kept.
                val bodyString: String = try {
                    responseBody.string()
                } catch (exception: Throwable) {
                    ""
                }
                HttpKeyResponse.ApplicationError(code, headers, bodyString)
            }

            else -> {
                HttpKeyResponse.UnexpectedError(IllegalStateException("Server returned some weird status code: " + code))
            }
        }
    }

    private fun buildRequest(request: DrmKeyRequest): Request {
        val okHttpRequest: Request = Request.Builder().run {
            url(request.url)
            header("Accept", "application/octet-stream")
            // header() replaces any earlier value with the same name, so a drmHeaders entry named
            // Accept overrides the default set above.
            authParams.drmHeaders.forEach { header(it.key, it.value) }
            post(request.data.toRequestBody("application/octet-stream".toMediaType()))
            build()
        }

        return okHttpRequest
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun performDrmKeyRequest(drmKeyRequest: DrmKeyRequest): HttpKeyResponse {
        // Building can throw, for instance on a URL OkHttp cannot parse, and that is classed as
        // unexpected rather than as a network error.
        val okHttpRequest: Request = try {
            buildRequest(drmKeyRequest)
        } catch (exception: Throwable) {
            if (exception is CancellationException) {
                throw exception
            }
            return HttpKeyResponse.UnexpectedError(exception)
        }

        val response: Response = try {
            suspendCancellableCoroutine { continuation ->
                val call: Call = httpClient.newCall(okHttpRequest)
                // Cancelling the coroutine also cancels the OkHttp call, so the request does not
                // run on after the caller gives up.
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        continuation.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // If the coroutine was cancelled before this resume lands, no caller will
                        // own the response, so it is closed here.
                        continuation.resume(response) { response.closeQuietly() }
                    }
                })
            }
        } catch (e: Throwable) {
            // Cancellation must propagate for structured concurrency to hold; every other failure,
            // including the IOException from onFailure, becomes NetworkError.
            if (e is CancellationException) {
                throw e
            }
            return HttpKeyResponse.NetworkError(e)
        }

        return try {
            // use closes the response on every path, and mapResponse reads the body inside this
            // block, before the close.
            response.use {
                // A null body throws IllegalStateException, which the catch below turns into
                // UnexpectedError.
                val responseBody: ResponseBody = checkNotNull(response.body) {
                    "Core OkHttp assumption is broken (response body is null)"
                }

                mapResponse(responseBody = responseBody, code = it.code, headers = it.headers)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            HttpKeyResponse.UnexpectedError(e)
        }
    }

    @Suppress("CyclomaticComplexMethod")
    override suspend fun executeKeyRequest(request: DrmKeyRequest): DrmKeyResponse? {
        val result = performDrmKeyRequest(request)
        // The listener only learns success or not, and it hears this before any exception below is
        // thrown.
        val type = com.sky.core.player.sdk.bridge.api.js.data.DrmKeyResponse(result is HttpKeyResponse.Success)
        listener.invoke(type)

        return when (result) {
            is HttpKeyResponse.Success -> {
                // Headers is iterated as name and value pairs, so when a header name repeats, the
                // last value wins in the map.
                DrmKeyResponse(result.headers.toMap(), result.body)
            }

            is HttpKeyResponse.Redirect -> {
                // A 3xx that reaches this point is not followed; it ends the request as a playback
                // logic error.
                throw DrmKeyException(
                    isPlaybackLogicError = true,
                    detailedMessage = "Bridge library doesn't support redirects on DRM key request (got HTTP code ${result.redirectCode})",
                )
            }

            is HttpKeyResponse.ApplicationError -> {
                val body = result.body
                val httpStatusCode = result.httpStatusCode

                // Malformed JSON, a missing errorCode, or an empty body (Gson returns null, which
                // fails the non-null assignment) all end as a failure result.
                val parseResult: Result<OvpError> = runCatching {
                    val ovpErrorResponsePayload: OvpErrorResponsePayload = ovpErrorParser.gson.fromJson(
                        body,
                        OvpErrorResponsePayload::class.java,
                    )
                    return@runCatching OvpError(
                        errorCode = ovpErrorResponsePayload.errorCode ?: error("OVP error code is not expected to be null"),
                        description = ovpErrorResponsePayload.description
                    )
                }

                parseResult.exceptionOrNull()?.let { ovpParseFailure ->
                    CvsdkLog.log(ovpErrorParser.tag, LogLevel.WARN, ovpParseFailure) {
                        "Unable to parse this OVP application error: $body"
                    }
                }

                // For example, a 503 with the body Service Unavailable yields code
                // UNKNOWN_DRM_SERVER_ERROR and a description quoting 503, that text, and the parse
                // exception's class and message.
                val finalOvpError = parseResult.getOrElse { ovpParseFailure ->
                    OvpError(
                        errorCode = "UNKNOWN_DRM_SERVER_ERROR",
                        description = """
                        |Got HTTP $httpStatusCode and the following text back from server: $body
                        | (wasn't able to parse it per OVP error format due to ${ovpParseFailure::class.java.name} with 
                        | message "${ovpParseFailure.message}")
                        | """.trimMargin()
                    )
                }

                throw DrmKeyException(
                    isNetworkError = false,
                    isTimeoutError = false,
                    httpStatusCode = httpStatusCode,
                    playbackErrorCode = finalOvpError.errorCode,
                    isPlaybackLogicError = true,
                    detailedMessage = finalOvpError.description,
                )
            }

            is HttpKeyResponse.NetworkError -> {
                val cause = result.cause

                // Only evaluated when the cause itself is not a timeout
                val isNestedTimeout: Lazy<Boolean> = lazy {
                    result.cause.cause is SocketTimeoutException
                }

                // Timeout is flagged when the cause or its immediate cause is a
                // SocketTimeoutException; deeper nesting is not checked.
                throw DrmKeyException(
                    isNetworkError = true,
                    isTimeoutError = cause is SocketTimeoutException || isNestedTimeout.value,
                    isPlaybackLogicError = false,
                    detailedMessage = "Network error during DRM key request",
                    cause = cause,
                )
            }

            is HttpKeyResponse.UnexpectedError -> {
                val cause = result.cause

                // This covers odd status codes, URL build failures and the null-body check, with
                // the cause's class and message copied into the text.
                throw DrmKeyException(
                    isPlaybackLogicError = true,
                    detailedMessage = "Unexpected error while handling DRM request (cause class name: ${cause::class.java.name}, cause message: ${cause.message})",
                    cause = cause,
                )
            }
        }
    }
}
