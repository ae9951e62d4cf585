/*
 * Holds one rating: a source name, an integer fanScore and a list of tag strings, all non-null.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FanCriticRatingDto(
  @Json(name = "source") public val source: String,
  @Json(name = "fanScore") public val fanScore: Int,
  @Json(name = "tags") public val tags: List<String>,
)
