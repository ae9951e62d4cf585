/*
 * Describes an age rating through four optional strings: display text, pictogram, and the rating
 * system's logo and description.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeRating(
    @Json(name = "display") val display: String?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "ratingSystemLogo") val ratingSystemLogo: String?,
    @Json(name = "ratingSystemDescription") val ratingSystemDescription: String?,
)
