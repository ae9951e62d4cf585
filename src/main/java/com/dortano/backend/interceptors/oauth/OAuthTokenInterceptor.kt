/*
 * Adds an OAuth2 header to requests whose Retrofit service method carries OAuthHeader, and leaves
 * all other requests untouched. intercept rewrites the request through addOAuthHeaderIfNeeded,
 * then proceeds with the result.
 */
package com.dortano.backend.interceptors.oauth

import annotations.OAuthHeader
import com.dortano.feature.account.usecase.AccountTokenUseCase
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class OAuthTokenInterceptor(
    private val getOAuthTokenUseCase: AccountTokenUseCase
) : Interceptor {

    private fun addOAuthHeaderIfNeeded(request: Request): Request {
        // Retrofit tags each request it builds with an Invocation for the called method. Requests
        // made without that tag yield null here, so no header is added.
        val invocation = request.tag(Invocation::class.java)
        val oauthHeader = invocation?.method()?.getAnnotation(OAuthHeader::class.java)

        if (oauthHeader != null) {
            // The token is fetched synchronously; a null token sends the request without the
            // header rather than failing.
            val token = runBlocking { getOAuthTokenUseCase.execute() }
            if (token != null) {
                return request
                    .newBuilder()
                    .addHeader(oauthHeader.header, "OAuth2 $token")
                    .build()
            }
        }
        return request
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = addOAuthHeaderIfNeeded(chain.request())
        return chain.proceed(request)
    }
}
