/*
 * Gathers settings on one OkHttp request builder that is shared by every call on a factory
 * instance. Subclasses set the method, URL and body in setUp, and the other setters add to the
 * same builder. create builds a request from whatever has been set so far.
 */
package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl
import okhttp3.Request as OkHttpRequest

internal abstract class OkHttpRequestFactory {

    val builder = OkHttpRequest.Builder()

    fun create(): OkHttpRequest = builder.build()

    fun disableCaching() {
        builder.cacheControl(CacheControl.FORCE_NETWORK)
    }

    fun setHeaders(headers: Map<String, String>, userAgent: String) {
        builder.headers(headers.toMutableMap().apply {
            // User-Agent is written after the map is copied, so it replaces an entry with exactly
            // that key.
            this["User-Agent"] = userAgent
        }.toHeaders())
    }

    fun setTimeout(value: Int) {
        // Stores the timeout as a RequestParams tag, which RequestParamsInjector later reads as
        // the connect timeout.
        builder.tag(RequestParams::class.java, RequestParams(value))
    }

    abstract fun setUp(
        httpUrl: HttpUrl,
        parameters: Map<String, Any>?,
        query: Map<String, Any>? = emptyMap()
    )
}
