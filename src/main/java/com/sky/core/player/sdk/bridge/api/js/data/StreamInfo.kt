/*
 * Wraps a single required WindowDuration value that has no default and cannot be null.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class StreamInfo(
    val windowDuration: WindowDuration
)
