/*
 * Watches browse responses for OVP-related error codes and, on a match, refreshes the OVP token
 * and sends the same request again. Only requests whose Retrofit method is annotated with
 * BrowseTrace and that lack the EmptyBrowseObject tag are inspected. The repeated request carries
 * that tag, so shouldCheckOvpError rejects it. Token refresh blocks the calling network thread
 * until it completes.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.browse.BrowseTrace
import browse.dto.BrowseErrorsResponse
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import logging.Log
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import dagger.Lazy

/**
 * When the browse API returns some errors related to OVP, this interceptor refresh the token and
 * makes the same API (using [EmptyBrowseObject] tag) call again
 */
@Instrumented
internal class BrowseOvpErrorInterceptor(
    private val refreshOvpTokenUseCase: Lazy<RefreshOvpTokenUseCase>,
    private val json: Json
) : Interceptor {

    /**
     * The Invocation tag is present only on Retrofit-built requests. Plain OkHttp requests
     * therefore have no method and are never checked.
     */
    private fun Request.shouldCheckOvpError(): Boolean {
        val method = tag(Invocation::class.java)?.method()
        val browseTraceAnnotation = method?.getAnnotation(BrowseTrace::class.java)
        val emptyBrowseObjectTag = tag(EmptyBrowseObject::class.java)
        return browseTraceAnnotation != null && emptyBrowseObjectTag == null
    }

    private fun Response.isOvpErrorResponse(): Boolean {
        // peekBody copies the whole body without consuming it, so the original response can still
        // be returned intact to the caller.
        val responseBodyCopy = peekBody(Long.MAX_VALUE)
        val errorsResponse = try {
            json.decodeFromStream<BrowseErrorsResponse>(responseBodyCopy.byteStream())
        } catch (e: Exception) {
            Log.error(throwable = e) {
                "Invalid response body"
            }
            // Any body that fails to decode as BrowseErrorsResponse is treated as not being an OVP
            // error.
            return false
        }
        // A null or empty errors list yields false. Codes match case-insensitively, so "clip0001"
        // or "UNAUTHORIZED" count.
        return errorsResponse.errors
            ?.takeIf { it.isNotEmpty() }
            ?.any { error ->
                ovpErrorCodes.any {
                    it.equals(
                        other = error.code,
                        ignoreCase = true
                    )
                }
            } ?: false
    }

    /**
     * runBlocking bridges the suspending use case into the synchronous intercept call. It yields
     * the new token, or null when the use case returns null.
     */
    private fun refreshOvpToken() = runBlocking {
        refreshOvpTokenUseCase.get().invoke(
            RefreshOvpTokenUseCase.Params(
                personaId = null,
                throttled = false,
                origin = "BrowseOvpErrorInterceptor"
            )
        )?.token
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Some browse API calls returns a particular error related to OVP. When this happen, the interceptor
        // refresh the token and then recreate the same API call
        if (request.shouldCheckOvpError() && response.isOvpErrorResponse()) {
            // With no usable token, the original error response is passed through unchanged and no
            // retry happens.
            if (refreshOvpToken().isNullOrBlank()) {
                return response
            }
            // Recreate the same request as before
            val newRequest = request.newBuilder()
                .tag(EmptyBrowseObject)
                .build()
            // The first response must be closed before proceeding again, or its connection stays
            // held.
            response.close()
            return chain.proceed(newRequest)
        }
        return response
    }

    companion object {
        private val ovpErrorCodes = setOf(
            "unauthorized",
            "CLIP0001",
            "CLIP0002",
            "CLIP0004",
            "CLIP0008",
            "CLIP0009",
            "CLIP0011"
        )
    }
}
