/*
 * Holds badging data as nullable properties: audio track labels, video formats with their colour
 * spaces, a tagline and an optional tune-in badge.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingDto(
    @Json(name = "audioTracks") val audioTracks: List<String>?,
    @Json(name = "videoFormats") val videoFormats: List<BadgingVideoFormatsDto>?,
    @Json(name = "availabilityTagline") val availabilityTagline: String?,
    @Json(name = "tuneInBadging") val tuneInBadging: TuneInBadging?,
) {
    /**
     * Nested tune-in badge, decoded by its own adapter, which the BadgingDto adapter obtains from
     * Moshi.
     */
    @JsonClass(generateAdapter = true)
    data class TuneInBadging(
        @Json(name = "message") val message: String?,
        @Json(name = "value") val value: String?,
        @Json(name = "renderHint") val renderHint: RenderHintDto?,
    )
}
