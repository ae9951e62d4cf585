/*
 * Holds the five rating icon URLs as plain strings. Any URL that the JSON leaves out becomes an
 * empty string rather than null.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BelleRoDto(
    @Json(name = "ratingLowIconUrl") val ratingLowIconUrl: String = "",
    @Json(name = "ratingHighIconUrl") val ratingHighIconUrl: String = "",
    @Json(name = "ratingCertifiedFreshIconUrl") val ratingCertifiedFreshIconUrl: String = "",
    @Json(name = "fanRatingLowIconUrl") val fanRatingLowIconUrl: String = "",
    @Json(name = "fanRatingHighIconUrl") val fanRatingHighIconUrl: String = ""
)
