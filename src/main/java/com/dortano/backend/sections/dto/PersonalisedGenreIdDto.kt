/*
 * Pairs two required strings, id and type, each read from the same-named JSON key.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersonalisedGenreIdDto(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String
)
