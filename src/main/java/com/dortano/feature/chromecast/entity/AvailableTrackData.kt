/*
 * Moshi model for one selectable track; id and language are required, the rest may be null, and
 * the JSON key name fills languageName.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableTrackData(
    @Json(name = "id") val id: Int,
    @Json(name = "language") val language: String,
    @Json(name = "languageTag") val languageTag: String?,
    @Json(name = "name") val languageName: String?,
    @Json(name = "isAudioDescription") val isAudioDescription: Boolean?
)
