/*
 * Carries optional episode and season numbers, held as strings, from a JSON object.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallToActionLabelParametersDto(
  @Json(name = "episodeNumber") val episodeNumber: String?,
  @Json(name = "seasonNumber") val seasonNumber: String?
)
