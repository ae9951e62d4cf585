/*
 * Carries an optional episode number and season number, both kept as strings, used as label
 * parameters.
 */
package com.dortano.backend.browse.dto.tileoverlay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallToActionLabelParametersDto(
    @Json(name = "episodeNumber") val episodeNumber: String?,
    @Json(name = "seasonNumber") val seasonNumber: String?,
)
