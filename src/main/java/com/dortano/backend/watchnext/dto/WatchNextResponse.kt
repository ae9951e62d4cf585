/*
 * Watch-next payload: content segment labels, a user segment, a stream position, a bookmark flag
 * and an optional asset. Moshi code generation is turned off for this class.
 */
package com.dortano.backend.watchnext.dto

import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class WatchNextResponse(
    @Json(name = "contentSegments") val contentSegments: List<String>,
    @Json(name = "userSegment") val userSegment: String,
    @Json(name = "streamPosition") val streamPosition: Int,
    @Json(name = "isBookmark") val isBookmark: Boolean,
    @Json(name = "asset") val asset: Typed?,
)
