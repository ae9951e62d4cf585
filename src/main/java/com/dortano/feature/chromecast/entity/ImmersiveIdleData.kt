package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Models an immersiveIdle payload.
 */
@JsonClass(generateAdapter = true)
data class ImmersiveIdleData(
    @Json(name = "show") val show: Boolean = false,
)
