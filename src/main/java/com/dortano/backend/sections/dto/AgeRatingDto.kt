/*
 * Holds an age rating read from JSON: display text, a pictogram and the rating system's logo and
 * description, all nullable.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeRatingDto(
    @Json(name = "display") val display: String?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "ratingSystemLogo") val ratingSystemLogo: String?,
    @Json(name = "ratingSystemDescription") val ratingSystemDescription: String?,
)
