/*
 * Builds a fresh ktor request builder whose whole-request timeout comes from the given Request.
 */
package com.sky.core.player.sdk.addon.networkLayer

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder

class HttpRequestBuilderFactory {

    fun builder(request: Request): HttpRequestBuilder = HttpRequestBuilder().apply {
        timeout { requestTimeoutMillis = request.getTimeoutMillis() }
    }
}
