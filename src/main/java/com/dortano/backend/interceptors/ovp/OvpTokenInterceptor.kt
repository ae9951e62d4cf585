/*
 * Adds the OVP user token header to requests whose Retrofit method is annotated @Authenticated;
 * all other requests pass through unchanged. The token is fetched through GetOvpTokenUseCase on
 * every authenticated request, and the rebuilt request is sent down the chain.
 */
package com.dortano.backend.interceptors.ovp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.dortano.feature.ovp.usecase.GetOvpTokenUseCase
import headers.addUniqueHeader
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import dagger.Lazy
import network.annotation.Authenticated

@Instrumented
class OvpTokenInterceptor(
    private val getOvpTokenUseCase: Lazy<GetOvpTokenUseCase>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain
                .request()
                .addOvpTokenIfNeeded()
        )

    private fun Request.addOvpTokenIfNeeded(): Request {
        if (tag(Invocation::class.java)?.method()?.getAnnotation(Authenticated::class.java) == null) {
            return this
        }

        // Blocks the calling OkHttp thread until the suspend use case returns.
        val token = runBlocking {
            getOvpTokenUseCase.get().invoke()
        }

        // addUniqueHeader receives the original request alongside the possibly null token value.
        return OkHttp3Instrumentation.build(
            newBuilder()
                .addUniqueHeader(HEADER_AUTH_TOKEN, token?.token, this)
        )
    }

    companion object {
        private const val HEADER_AUTH_TOKEN = "X-SkyOTT-UserToken"
    }
}
