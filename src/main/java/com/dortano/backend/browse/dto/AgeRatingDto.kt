/*
 * Carries an age rating's display text, pictogram, rating-system logo and rating-system
 * description as nullable strings bound to same-named JSON keys.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeRatingDto(

    @Json(name = "display")
    val display: String?,

    @Json(name = "pictogram")
    val pictogram: String?,

    @Json(name = "ratingSystemLogo")
    val ratingSystemLogo: String?,

    @Json(name = "ratingSystemDescription")
    val ratingSystemDescription: String?
)
