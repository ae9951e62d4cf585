/*
 * Holds one extension parameter, named with creative id, name and type; value may be null.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class AdExtensionParam(
    val creativeId: String,
    val name: String,
    val type: String,
    val value: String?
)
