/*
 * Describes one video format name and its list of colour space names, both nullable.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingVideoFormats(
    @Json(name = "videoFormat")
    val videoFormat: String?,
    @Json(name = "colourSpaces")
    val colourSpaces: List<String>?
)
