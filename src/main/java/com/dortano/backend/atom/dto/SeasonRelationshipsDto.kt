/*
 * Models a season's relationships as an optional items wrapper holding an optional list of
 * EpisodeDto.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SeasonRelationshipsDto(
  @Json(name = "items")
  val items: Items?,
) {
  @JsonClass(generateAdapter = true)
  public data class Items(
    @Json(name = "data")
    val data: List<EpisodeDto>?,
  )
}
