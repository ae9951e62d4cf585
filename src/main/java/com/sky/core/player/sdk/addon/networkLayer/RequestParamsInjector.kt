/*
 * An interceptor that reads the RequestParams tag attached by OkHttpRequestFactory.setTimeout and
 * uses it as the connect timeout for that call only. Requests without the tag proceed with the
 * client's own timeouts.
 */
package com.sky.core.player.sdk.addon.networkLayer

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Response

internal class RequestParamsInjector : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Applies the connect timeout carried in the request's tag, if any.
        val params = request.tag(RequestParams::class.java)
        val timedChain = if (params != null) {
            chain.withConnectTimeout(params.connectTimeoutMs, TimeUnit.MILLISECONDS)
        } else {
            chain
        }
        return timedChain.proceed(request)
    }
}
