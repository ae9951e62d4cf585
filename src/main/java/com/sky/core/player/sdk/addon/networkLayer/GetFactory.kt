/*
 * Sets up the inherited request builder for a GET to the given URL, adding any parameters as query
 * parameters.
 */
package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.HttpUrl

internal class GetFactory : OkHttpRequestFactory() {
    override fun setUp(
        httpUrl: HttpUrl,
        parameters: Map<String, Any>?,
        query: Map<String, Any>?,
    ) {
        val requestUrl = parameters
            ?.let { httpUrl.withParameters(it) } ?: httpUrl

        builder.run {
            method("GET", null)
            url(requestUrl)
        }
    }

    /**
     * Each entry is added with its value's toString, after any query the URL already has. For
     * example, {id=7} on /items gives /items?id=7.
     */
    private fun HttpUrl.withParameters(parameters: Map<String, Any>): HttpUrl = newBuilder().run {
        parameters.entries.forEach { entry ->
            addQueryParameter(entry.key, entry.value.toString())
        }

        build()
    }
}
