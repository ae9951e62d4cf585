/*
 * Describes one video format as an optional format name and an optional list of colour space
 * names, decoded by a Moshi generated adapter.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingVideoFormatsDto(
    @Json(name = "videoFormat")
    val videoFormat: String?,

    @Json(name = "colourSpaces")
    val colourSpaces: List<String>?,
)
