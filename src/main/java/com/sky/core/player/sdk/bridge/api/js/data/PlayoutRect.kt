/*
 * Gives a playout rectangle's size, position, z-order and background colour; every field is
 * nullable and defaults to null.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class PlayoutRect (
    val height: Int? = null,
    val width: Int? = null,
    val x: Int? = null,
    val y: Int? = null,
    val zIndex: Int? = null,
    val backgroundColor: String? = null
)
