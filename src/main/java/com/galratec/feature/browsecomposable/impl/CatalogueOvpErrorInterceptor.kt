/*
 * Lets each request through first, then inspects the response only when the request's Retrofit
 * method carries RuntimeMethodMarker and the request is not already tagged as a retry. For those
 * requests, the body is peeked and decoded as AssetCampaignDto, and its error codes are matched
 * against a fixed set. On a match, the OVP token is refreshed synchronously through the use case.
 * If the refresh yields a non-blank token, the request is sent once more; otherwise the first
 * response is returned untouched.
 */
package com.galratec.feature.browsecomposable.impl

import app.behaviour.AssetCampaignDto
import app.marker.RuntimeMethodMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import logging.Log2
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

@Instrumented
internal class CatalogueOvpErrorInterceptor(
    private val refreshOvpTokenUseCase: Provider<RefreshOvpTokenUseCase>,
    private val json: Json,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // The check runs only after the first proceed, so requests that are not marked are passed
        // through with no extra work.
        if (isOvpErrorCheckRequired(request)) {
            if (isAuthErrorResponse(response)) {
                val newOvpToken = refreshOvpToken()
                if (!newOvpToken.isNullOrBlank()) {
                    // The retry reuses the original request plus OvpRetryTag, so a second auth
                    // error is returned as is instead of looping; the first response is closed
                    // first.
                    response.close()
                    return chain.proceed(request.newBuilder().tag(OvpRetryTag).build())
                }
            }
        }
        return response
    }

    // Only requests whose Retrofit method carries the marker and that are not already a retry get checked.
    private fun isOvpErrorCheckRequired(request: Request): Boolean {
        val isMethodAnnotated = request.tag(Invocation::class.java)
            ?.method()
            ?.isAnnotationPresent(RuntimeMethodMarker::class.java) ?: false
        return isMethodAnnotated && request.tag(OvpRetryTag::class.java) == null
    }

    private fun isAuthErrorResponse(response: Response): Boolean {
        var responseBody: AssetCampaignDto? = null
        // peekBody copies the bytes without consuming the real body, so the response returned to
        // the caller can still be read.
        val body = response.peekBody(Long.MAX_VALUE)
        try {
            responseBody = json.decodeFromStream<AssetCampaignDto>(body.byteStream())
        } catch (exception: Exception) {
            Log2.error(exception) { "Invalid response body" }
        }
        val hasTokenError =
            responseBody?.errors?.any { errorCode -> authErrorCodes.any { error -> error.equals(errorCode.code, ignoreCase = true) } } ?: false
        return hasTokenError
    }

    /**
     * runBlocking holds the OkHttp thread until the use case finishes. A null result or a null
     * token returns null, which skips the retry.
     */
    private fun refreshOvpToken(): String? = runBlocking {
        val refreshOvpTokenParams = RefreshOvpTokenUseCase.Params(
            kidsProfileId = null,
            forceManage = false,
            source = "CatalogueOvpErrorInterceptor",
        )
        // The use case is fetched from the Provider at each refresh rather than when the
        // interceptor is built.
        refreshOvpTokenUseCase.get()
            .invoke(refreshOvpTokenParams)
            ?.token
    }

    companion object {
        private val authErrorCodes = setOf("unauthorized", "CLIP0001", "CLIP0002", "CLIP0004", "CLIP0008", "CLIP0009", "CLIP0011")
    }
}
