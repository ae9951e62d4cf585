/*
 * Holds an audio track's optional language and format strings, mapped to JSON by Moshi.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AudioTrack(
    @Json(name = "language") val language: String?,
    @Json(name="formats") val formats: List<String>?
)
