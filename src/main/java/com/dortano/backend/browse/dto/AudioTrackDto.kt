/*
 * Holds an audio track's language and its list of format strings, both optional in the JSON.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioTrackDto(
  @Json(name = "language")
  val language: String?,
  @Json(name = "formats")
  val formats: List<String>?,
)
