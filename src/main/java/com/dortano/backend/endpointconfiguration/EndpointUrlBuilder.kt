/*
 * Builds the real request URL from a configured endpoint URL and a Retrofit-built request. Path
 * placeholders in the configured path are filled from the request's ReadOnlyParameterMap tag. The
 * request's query parameters, user name, password and fragment are copied over. Scheme, host and
 * port always come from the configured URL.
 */
package com.dortano.backend.endpointconfiguration

import okhttp3.HttpUrl
import okhttp3.Request
import java.net.URLEncoder

internal object EndpointUrlBuilder {

    /**
     * Adds each value on its own, so a repeated key keeps all its values in order.
     */
    private fun HttpUrl.Builder.addQueryParameters(
        queryParameters: Map<String, List<String?>>,
    ): HttpUrl.Builder = queryParameters
        .flatMap { (key, values) -> values.map { key to it } }
        .fold(this) { acc, (key, value) -> acc.addQueryParameter(key, value) }

    /**
     * A key that has no value maps to a null entry, which addQueryParameter writes back as a bare
     * key.
     */
    private fun HttpUrl.queryParameters(): Map<String, List<String?>> = queryParameterNames.associateWith { queryParameterValues(it) }

    private fun HttpUrl.Builder.applyPathParameters(
        originalUrl: HttpUrl,
        pathParameters: ReadOnlyParameterMap?,
    ): HttpUrl.Builder = let { builder ->
        if (pathParameters == null) return@let builder

        // Placeholders are replaced by plain text substitution in the configured path, e.g.
        // "/v1/{id}" with {id}=42 becomes "/v1/42". Values are percent-encoded before being set as
        // the encoded path.
        val path = pathParameters.entries.fold(originalUrl.pathSegments.joinToString("/", "/")) { acc, (key, value) ->
            acc.replace(key, URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20"))
        }
        // Keys are replaced literally, so a map key must include its braces to match a
        // placeholder.
        this.encodedPath(path)
    }

    /**
     * Without a parameter tag, the configured path is kept unchanged.
     */
    fun buildUrl(incompleteRequest: Request, configuredUrl: HttpUrl): HttpUrl = configuredUrl
        .newBuilder()
        .applyPathParameters(
            originalUrl = configuredUrl,
            pathParameters = incompleteRequest.tag(ReadOnlyParameterMap::class.java),
        )
        .addQueryParameters(
            queryParameters = incompleteRequest.url.queryParameters(),
        )
        .username(incompleteRequest.url.username)
        .password(incompleteRequest.url.password)
        .fragment(incompleteRequest.url.fragment)
        .build()
}
