/*
 * Holds the lookahead fields for a tile. Every property is optional, so an empty JSON object
 * decodes to an instance with all four properties null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TileLookaheadInfoDto(
    @Json(name = "title")
    val title: String?,
    @Json(name = "genreList")
    val genreList: List<GenreListDto>?,
    @Json(name = "eventStage")
    val eventStage: String?,
    @Json(name = "displayStartTime")
    val displayStartTime: Long?,
)
