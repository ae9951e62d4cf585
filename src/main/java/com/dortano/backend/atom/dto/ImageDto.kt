package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All four fields are nullable, so any may be absent or null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ImageDto(
  /**
   * Height of the image
   */
  @Json(name = "height") val height: Int?,
  /**
   * Identifier of the image type
   */
  @Json(name = "type") val type: String?,
  /**
   * Holds the URL of the image
   */
  @Json(name = "url") val url: String?,
  /**
   * Width of the image
   */
  @Json(name = "width") val width: Int?,
)
