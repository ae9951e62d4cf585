/*
 * Carries four player capability flags mapped to JSON keys by Gson; each defaults to false, so a
 * no-argument instance enables none of them.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.google.gson.annotations.SerializedName
import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class PlayerCapabilitySettings(
    @SerializedName("enable60Fps")
    val enable60Fps: Boolean = false,
    @SerializedName("enableUhd")
    val enableUhd: Boolean = false,
    @SerializedName("enableEac3")
    val enableEac3: Boolean = false,
    @SerializedName("enableTunneling")
    val enableTunneling: Boolean = false
)
