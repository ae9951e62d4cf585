/*
 * Carries an image's type and template text, both nullable, under matching JSON keys.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageTemplateDto(
    @Json(name = "type") val type: String?,
    @Json(name = "template") val template: String?
)
