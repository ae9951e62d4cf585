/*
 * Holds one alternative date as three optional strings read from the keys dateType, type and
 * value.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlternativeDateDto(
    @Json(name = "dateType") val dateType: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "value") val value: String?
)
