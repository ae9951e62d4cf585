/*
 * Holds an image's type, url, area and render hint, all nullable, which ImageDtoJsonAdapter reads
 * and writes.
 */
package com.dortano.backend.lorberio.dto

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
    val renderHint: RenderHintDto?,
)
