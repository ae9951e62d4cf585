/*
 * Holds the genre and subgenre lists of a JSON object; either list may be absent and stay null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreListDto(
    @Json(name = "genre") val genre: List<GenreDto>?,
    @Json(name = "subgenre") val subgenre: List<GenreDto>?
)
