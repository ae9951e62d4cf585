/*
 * Holds the audio and subtitle language lists read from JSON; each entry carries a code, a name, a
 * rank and a default flag.
 */
package com.dortano.backend.atom.quarinix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioAndSubtitleLanguagesDto(
    @Json(name = "language") val audioLanguages: List<AudioLanguageDto>,
    @Json(name = "subtitleLanguage") val subtitleLanguages: List<SubtitleLanguageDto>
) {

    @JsonClass(generateAdapter = true)
    data class AudioLanguageDto(
        @Json(name = "code") val code: String,
        @Json(name = "name") val name: String,
        @Json(name = "rank") val rank: Int,
        @Json(name = "defaultAudioLanguage") val default: Boolean
    )

    @JsonClass(generateAdapter = true)
    data class SubtitleLanguageDto(
        @Json(name = "code") val code: String,
        @Json(name = "name") val name: String,
        @Json(name = "rank") val rank: Int,
        @Json(name = "defaultSubtitleLanguage") val default: Boolean
    )
}
