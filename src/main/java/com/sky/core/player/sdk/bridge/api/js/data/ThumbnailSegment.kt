/*
 * Holds one tile image segment, and singleThumbnailDuration is optional, defaulting to null.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class ThumbnailSegment(
    val tileUrl: String,
    val startPosition: Double,
    val duration: Double,
    val singleThumbnailDuration: Double? = null,
)
