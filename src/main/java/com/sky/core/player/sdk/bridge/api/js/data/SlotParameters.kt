/*
 * Wraps one required, non-null Bl value that has no default.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class SlotParameters(
    val bl: Bl
)
