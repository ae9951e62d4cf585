/*
 * Pairs the genre and subgenre lists, which are both required and both hold GenreDto entries.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreListDto(
    @Json(name = "genre") val genre: List<GenreDto>,
    @Json(name = "subgenre") val subgenre: List<GenreDto>
)
