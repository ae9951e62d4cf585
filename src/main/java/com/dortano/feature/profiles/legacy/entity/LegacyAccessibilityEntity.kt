/*
 * Holds accessibility settings carried as JSON, with every field nullable and none defaulted, so
 * any subset of keys can be read.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyAccessibilityEntity(
    @Json(name = "language")
    val language: String?,
    @Json(name = "subtitleLanguage")
    val subtitleLanguage: String?,
    @Json(name = "subtitleDetails")
    val subtitleDetails: LegacySubtitleDetailsEntity?,
    @Json(name = "closedCaptions")
    val closedCaptions: Boolean?,
    @Json(name = "audioDescription")
    val audioDescription: Boolean?,
    @Json(name = "audioPreferredLanguages")
    val audioPreferredLanguages: List<String>?,
    @Json(name = "subtitlesPreferredLanguages")
    val subtitlesPreferredLanguages: List<String>?,
)
