/*
 * Holds a channel's name, logos, logo style, advisories and age rating, each nullable and mapped
 * to a JSON key of the same name.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelDto(
  @Json(name = "name") val name: String?,
  @Json(name = "logos") val logos: List<ImageTemplateDto>?,
  @Json(name = "logoStyle") val logoStyle: String?,
  @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
  @Json(name = "ageRating") val ageRating: AgeRatingDto?
)
