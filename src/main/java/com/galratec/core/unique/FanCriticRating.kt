/*
 * A source with optional integer fan and critic scores and string tags, read as one element of
 * Episode's fanCriticRatings list.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FanCriticRating(
    @Json(name = "source")
    val source: String?,
    @Json(name = "fanScore")
    val fanScore: Int?,
    @Json(name = "criticScore")
    val criticScore: Int?,
    @Json(name = "tags")
    val tags: List<String>?,
)
