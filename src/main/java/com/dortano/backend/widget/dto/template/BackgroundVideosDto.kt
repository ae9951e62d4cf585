/*
 * Holds a type plus portrait and landscape strings, all non-null and read from JSON keys of the
 * same names.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackgroundVideosDto(
    @Json(name = "type") val type: String,
    @Json(name = "portrait") val portrait: String,
    @Json(name = "landscape") val landscape: String
)
