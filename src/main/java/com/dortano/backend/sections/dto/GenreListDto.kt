/*
 * Holds two optional lists of GenreDto entries, one under genre and one under subgenre.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreListDto(
    @Json(name = "genre") val genre: List<GenreDto>?,
    @Json(name = "subgenre") val subgenre: List<GenreDto>?
)
