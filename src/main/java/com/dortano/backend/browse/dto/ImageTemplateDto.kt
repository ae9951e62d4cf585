/*
 * Image template holding an optional type and an optional template string, either possibly null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageTemplateDto(
    @Json(name = "type")
    val type: String?,
    @Json(name = "template")
    val template: String?
)
