/*
 * Configures POST requests. setUp serializes the parameters to a JSON body and adds each query
 * entry to the URL as a query parameter, converting each value with toString().
 */
package com.sky.core.player.sdk.addon.networkLayer

import json.toJson

import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class PostFactory : OkHttpRequestFactory() {

    private fun HttpUrl.withQueryParameters(parameters: Map<String, Any>): HttpUrl? {
        val urlBuilder = newBuilder()
        parameters.forEach { urlBuilder.addQueryParameter(it.key, it.value.toString()) }
        return urlBuilder.build()
    }

    override fun setUp(
        httpUrl: HttpUrl,
        parameters: Map<String, Any>?,
        query: Map<String, Any>?
    ) {
        // If parameters is null, the safe call yields null, and its toString() sends the literal
        // text "null" as the body.
        val body = parameters?.toJson().toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        // A null query leaves the URL unchanged, and an empty map adds no parameters.
        val url = query?.let { httpUrl.withQueryParameters(it) } ?: httpUrl
        builder.post(body).url(url)
    }
}
