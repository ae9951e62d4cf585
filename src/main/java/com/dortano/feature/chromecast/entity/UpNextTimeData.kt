/*
 * Pairs two required Long timestamps, a start and an end, which are read and written under JSON
 * names identical to the property names.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpNextTimeData(
    @Json(name = "startedAtMsUtc")
    val startedAtMsUtc: Long,

    @Json(name = "endsAtMsUtc")
    val endsAtMsUtc: Long
)
