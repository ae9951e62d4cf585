/*
 * Adds a map of parameters to a URL as query entries, then sets a GET with that URL on the builder
 * from getRequestBuilder(). send returns nothing, so the result lives in that builder.
 */
package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.HttpUrl

/**
 * Builds a send type, where url has query parameters in `GET` call
 *
 */
internal class UrlQueryRequestBuilder: RequestBase() {

    private fun addQueryParameters(httpUrl: HttpUrl, parameters: Map<String, Any>): HttpUrl {
        val urlBuilder = httpUrl.newBuilder()
        // Values are added via toString(), after any query already in the URL.
        parameters.entries.forEach { entry ->
            urlBuilder.addQueryParameter(entry.key, entry.value.toString())
        }
        return urlBuilder.build()
    }

    override fun send(httpUrl: HttpUrl, parameters: Map<String, Any>?, query: Map<String, Any>?) {
        // A null map leaves the URL as given.
        val httpUrlAfterAddParams: HttpUrl = parameters?.run { addQueryParameters(httpUrl, this) } ?: httpUrl

        getRequestBuilder().get().url(httpUrlAfterAddParams)

    }

}
