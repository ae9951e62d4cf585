package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable with no default, so an absent or null key simply leaves that field null.
 */
@JsonClass(generateAdapter = true)
internal data class AgeRatingDto(
    @Json(name = "display") val display: String?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "ratingSystemLogo") val ratingSystemLogo: String?,
    @Json(name = "ratingSystemDescription") val ratingSystemDescription: String?
)
