/*
 * Pairs a required rail data payload with an optional list of errors.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetRailResponse(
    @Json(name = "data") val data: RailData,
    @Json(name = "errors") val errors: List<ErrorDto>?
)
