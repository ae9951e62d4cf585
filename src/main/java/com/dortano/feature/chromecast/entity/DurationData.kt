/*
 * Moshi-readable holder for a single float read from the JSON key duration.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DurationData(@Json(name = "duration") val duration: Float)
