/*
 * Moshi model for the still-watching prompt; show defaults to false when absent.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreYouStillWatchingData(
    @Json(name = "show") val show: Boolean = false
)
