/*
 * Carries accessibility settings in which every member is nullable, so its adapter accepts any
 * subset of the seven JSON keys, explicit nulls included. The two preferred-language members are
 * plain lists of strings.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessibilityDto(
  @Json(name = "language")
  val language: String?,

  @Json(name = "subtitleLanguage")
  val subtitleLanguage: String?,

  @Json(name = "subtitleDetails")
  val subtitleDetails: SubtitleDetailsDto?,

  @Json(name = "closedCaptions")
  val closedCaptions: Boolean?,

  @Json(name = "audioDescription")
  val audioDescription: Boolean?,

  @Json(name = "audioPreferredLanguages")
  val audioPreferredLanguages: List<String>?,

  @Json(name = "subtitlesPreferredLanguages")
  val subtitlesPreferredLanguages: List<String>?
)
