/*
 * Moshi JSON model for an alternative date; value stays an unparsed string.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Nullable fields let absent keys decode as null.
 */
@JsonClass(generateAdapter = true)
data class AlternativeDateDto(
    @Json(name = "dateType") val dateType: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "value") val value: String?,
)
