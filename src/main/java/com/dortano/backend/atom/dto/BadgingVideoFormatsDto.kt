/*
 * Holds one video format name with its list of colour space names; either may be null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingVideoFormatsDto(
    @Json(name = "videoFormat") val videoFormat: String?,
    @Json(name = "colourSpaces") val colourSpaces: List<String>?,
)
