package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * The "bl" ad slot of the video-ads configuration: slot id, size and the slot's targeting values.
 */
@JsApi
data class Bl(
    val slid: String,
    val w: Int?,
    val h: Int?,
    val ptgt: String,
    val slau: String,
    val flag: String,
    val prct: String,
)
