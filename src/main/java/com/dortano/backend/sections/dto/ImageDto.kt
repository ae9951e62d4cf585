/*
 * Holds one image entry where every field is nullable; the JSON key renderHint maps to the
 * property renderHintDto.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageDto(
    @Json(name = "type")
    val type: String?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "area")
    val area: String?,
    @Json(name = "renderHint")
    val renderHintDto: RenderHintDto?,
)
