/*
 * Retries an authenticated request once when its response carries a known token error. The request
 * is sent, OvpErrorParser checks the response, a token is refreshed synchronously, and the request
 * is resent with OvpRetryTag. The retry tag makes shouldRefreshToken false on the second pass, so
 * a repeated token error is returned instead of looping. Only the tag is added to the resent
 * request here; no header is written in this class.
 */
package com.dortano.backend.interceptors.ovp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import network.annotation.Authenticated

@Instrumented
class OvpErrorHandlingInterceptor(
    private val refreshOvpTokenUseCase: Lazy<RefreshOvpTokenUseCase>,
    private val ovpErrorParser: OvpErrorParser,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)

        if (!request.shouldRefreshToken() || !ovpErrorParser.isTokenErrorResponse(response)) {
            return response
        }

        val refreshedToken = refreshOvpToken()

        // A null or blank token means the refresh gave nothing usable, so the original error
        // response is returned still open.
        if (refreshedToken.isNullOrBlank()) {
            return response
        }

        val updatedRequest = request
            .newBuilder()
            .tag(OvpRetryTag)

        // The first response is closed before proceeding again so its body and connection are
        // released.
        response.close()
        response = chain.proceed(OkHttp3Instrumentation.build(updatedRequest))

        return response
    }

    /**
     * runBlocking holds the OkHttp thread until the suspend use case finishes; a null result
     * yields a null token.
     */
    private fun refreshOvpToken(): String? = runBlocking {
        val refreshParams = RefreshOvpTokenUseCase.Params(
            null,
            false,
            origin = "OvpErrorHandlingInterceptor",
        )
        refreshOvpTokenUseCase.get().invoke(refreshParams)?.token
    }

    private fun Request.shouldRefreshToken() =
        tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(Authenticated::class.java) != null && tag(OvpRetryTag::class.java) == null
}
