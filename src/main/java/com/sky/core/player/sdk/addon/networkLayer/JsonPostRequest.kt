/*
 * Configures the inherited request builder as a JSON POST, with parameters serialized as the body
 * and query entries appended to the URL; send only sets up the builder, so buildRequest must be
 * called afterwards.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.sky.core.player.sdk.util.JsonMapper
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds a POST request with a JSON body.
 */
internal class JsonPostRequest : RequestBase() {

  override fun send(
    httpUrl: HttpUrl,
    parameters: Map<String, Any>?,
    query: Map<String, Any>?,
  ) {
    // With null parameters, toString on the null result makes the body the literal text null.
    val jsonPayload = parameters?.let { JsonMapper.toJson(it) }.toString()

    val requestBody = jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaType())

    // Each entry is added with value.toString(); a null query leaves the URL unchanged.
    val calculatedUrl = query?.let { httpUrl.addQueryParameters(it) } ?: httpUrl

    getRequestBuilder()
      .post(requestBody)
      .url(calculatedUrl)
  }

  private fun HttpUrl.addQueryParameters(parameters: Map<String, Any>): HttpUrl {
    val builder = this.newBuilder()

    parameters.forEach { (key, value) ->
      builder.addQueryParameter(key, value.toString())
    }

    return builder.build()
  }
}
