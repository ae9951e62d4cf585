/*
 * Image reference with a required type and an optional url, area, area option and render hint.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageDto(
    @Json(name = "type")
    val type: String,
    @Json(name = "url")
    val url: String?,
    @Json(name = "area")
    val area: String?,
    @Json(name = "areaOption")
    val areaOption: String?,
    @Json(name = "renderHint")
    val renderHint: RenderHintDto?
)
