/*
 * Holds a successful response's status code, body text and headers keyed by name.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class NetworkCallResult(
    val httpResponseCode: Int,
    val response: String,
    val headers: Map<String, String>,
)
