/*
 * Holds one genre entry with an optional id and an optional title.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreDto(
    @Json(name = "id") val id: String?,
    @Json(name = "title") val title: String?
)
