/*
 * Moshi model for an ad break, holding its expected duration and its position as floats.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdBreakData(
    @Json(name = "expectedDuration") val expectedDuration: Float,
    @Json(name = "position") val position: Float
)
