/*
 * Holds one rating record that Moshi reads from JSON: critic and fan review counts and scores, a
 * source string and a tag list. Every field is nullable, so a missing key becomes null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FanCriticRatingDto(
    @Json(name = "criticReviewCount") val criticReviewCount: Int?,
    @Json(name = "criticScore") val criticScore: Int?,
    @Json(name = "fanReviewCount") val fanReviewCount: Int?,
    @Json(name = "fanScore") val fanScore: Int?,
    @Json(name = "source") val source: String?,
    @Json(name = "tags") val tags: List<String>?,
)
