/*
 * Pairs a type string with a URL in an immutable data class marked with JsApi.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
public data class Tracking(
    val type: String,
    val url: String,
)
