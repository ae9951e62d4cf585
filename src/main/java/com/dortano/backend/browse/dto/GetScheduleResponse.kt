/*
 * Pairs a required schedule data payload with an optional list of errors.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetScheduleResponse(
    @Json(name = "data") val data: ScheduleData,
    @Json(name = "errors") val errors: List<ErrorDto>?
)
