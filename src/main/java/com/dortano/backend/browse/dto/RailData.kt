/*
 * A required list of rails and an optional list of tiles, serialized by RailDataJsonAdapter.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RailData(
  @Json(name = "rails")
  public val rails: List<RailDto>,
  @Json(name = "tiles")
  public val tiles: List<TileDto>?,
)
