/*
 * Holds four optional strings read from JSON keys of the same names; every field is nullable, so
 * any key may be absent or null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TargetAudienceDto(
    @Json(name = "id")
    val id: String?,
    @Json(name = "pictogram")
    val pictogram: String?,
    @Json(name = "ratingSystemLogo")
    val ratingSystemLogo: String?,
    @Json(name = "ratingSystemDescription")
    val ratingSystemDescription: String?
)
