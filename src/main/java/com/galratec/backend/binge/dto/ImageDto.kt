/*
 * Describes one image by its required type and url, plus two optional area fields that default to
 * null.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageDto(
    @Json(name = "type") val type: String,
    @Json(name = "url") val url: String,
    @Json(name = "area") val area: String? = null,
    @Json(name = "areaOption") val areaOption: String? = null
)
