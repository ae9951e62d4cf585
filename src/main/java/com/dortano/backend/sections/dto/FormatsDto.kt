/*
 * Groups up to three FormatDto entries under the JSON keys SD, HD and UNKNOWN.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormatsDto(
    @Json(name = "SD") val sd: FormatDto?,
    @Json(name = "HD") val hd: FormatDto?,
    @Json(name = "UNKNOWN") val unknown: FormatDto?
)
