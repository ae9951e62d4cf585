/*
 * Holds the optional list of error entries read from a JSON errors field.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BingeErrorsResponse(
    @Json(name = "errors") val errors: List<ErrorDto>?,
)
