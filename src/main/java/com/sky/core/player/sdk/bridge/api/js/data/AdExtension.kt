/*
 * Holds one ad extension: its type string and its parameter list.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class AdExtension(
    val type: String,
    val parameters: List<AdExtensionParam>
)
