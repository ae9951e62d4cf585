/*
 * Holds an optional images relationship whose Images object wraps a required, non-null list of
 * ImageDto entries.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ImagesRelationshipDto(
  @Json(name = "images") val images: Images?,
) {
  @JsonClass(generateAdapter = true)
  data class Images(
    @Json(name = "data") val data: List<ImageDto>,
  )
}
