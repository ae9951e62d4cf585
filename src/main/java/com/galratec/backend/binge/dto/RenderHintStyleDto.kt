/*
 * Holds a single required style string carried as the JSON key "style".
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderHintStyleDto(
    @Json(name = "style") val style: String,
)
