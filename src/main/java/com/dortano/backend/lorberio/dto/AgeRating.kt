/*
 * Holds one age rating as four optional strings; every field may be null, so an object with none
 * of its keys still parses.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AgeRating(
    @Json(name = "display")
    val display: String?,
    @Json(name = "BSkyBca")
    val age: String?,
    @Json(name = "ratingSystemLogo")
    val ratingSystemLogo: String?,
    @Json(name = "ratingSystemDescription")
    val ratingSystemDescription: String?
)
