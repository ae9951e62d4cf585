/*
 * Holds one audio track's optional language and optional list of format strings.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioTrackDto(
    @Json(name = "language") val language: String?,
    @Json(name = "formats") val formats: List<String>?
)
