/*
 * Age rating as decoded from JSON; each of the four strings is nullable, and the two rating-system
 * ones map to snake_case keys.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeRatingEntity(
    @Json(name = "display") val display: String?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "rating_system_logo") val ratingSystemLogo: String?,
    @Json(name = "rating_system_description") val ratingSystemDescription: String?
)
