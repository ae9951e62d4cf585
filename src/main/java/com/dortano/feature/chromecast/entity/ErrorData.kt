package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Models an error payload.
 */
@JsonClass(generateAdapter = true)
data class ErrorData(
    @Json(name = "errorType") val errorType: String?,
)
