/*
 * Describes a player error by code and message, and flags whether it is fatal.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class BridgePlayerError(
    val code: String,
    val message: String,
    val isFatal: Boolean,
)
