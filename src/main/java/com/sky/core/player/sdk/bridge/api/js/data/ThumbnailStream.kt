/*
 * Bundles a thumbnail stream's sizes, bandwidth, durations and maximum grid counts with its
 * ThumbnailSegment list, and its durations are Long while segment times are Double.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class ThumbnailStream(
    val id: String,
    val tileHeight: Int,
    val tileWidth: Int,
    val thumbnailHeight: Int,
    val thumbnailWidth: Int,
    val bandwidth: Int,
    val maxSegmentDuration: Long,
    val thumbnailDuration: Long,
    val maxHorizontalThumbnailCount: Int,
    val maxVerticalThumbnailCount: Int,
    val thumbnailSegments: List<ThumbnailSegment>,
)
