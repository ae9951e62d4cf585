/*
 * Holds a rating record: its source, the fan and critic scores as nullable integers, and a list of
 * tags.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FanCriticRatingDto(
    @Json(name = "source") val source: String?,
    @Json(name = "fanScore") val fanScore: Int?,
    @Json(name = "criticScore") val criticScore: Int?,
    @Json(name = "tags") val tags: List<String>?
)
