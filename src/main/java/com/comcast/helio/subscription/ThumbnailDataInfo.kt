package com.comcast.helio.subscription

/**
 * Thumbnail data info.
 */
data class ThumbnailDataInfo(val startMs: Long, val durationMs: Long, val url: String)
