/*
 * Sealed base for binge data with ShowSleBinge, whose optional start time and duration in
 * milliseconds both default to null.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class SleBingeData {

    @JsonClass(generateAdapter = true)
    data class ShowSleBinge(
        @Json(name = "startTimeMs") val startTimeMs: Long? = null,
        @Json(name = "durationMs") val durationMs: Long? = null
    ) : SleBingeData()
}
