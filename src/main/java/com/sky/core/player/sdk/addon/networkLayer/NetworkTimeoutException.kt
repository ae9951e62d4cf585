/*
 * Timeout variant of HttpRequestException: it has no status code, so its message equals the given
 * text.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class NetworkTimeoutException(message: String) : HttpRequestException(
    responseMessage = message,
    statusCode = null,
)
