/*
 * Holds three nullable strings, dateType, type and value, each bound to the JSON key of the same
 * name.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlternativeDateDto(
    @Json(name = "dateType") val dateType: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "value") val value: String?
)
