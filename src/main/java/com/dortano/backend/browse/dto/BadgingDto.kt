/*
 * Models the badging block of a browse item: audio track names, video format entries, a tagline,
 * and optional tune-in and live badges. Each nested type is its own JSON object with a generated
 * adapter, and every field is nullable, so any key may be absent.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingDto(
    @Json(name = "audioTracks") val audioTracks: List<String>?,
    @Json(name = "videoFormats") val videoFormats: List<VideoFormatsDto>?,
    @Json(name = "availabilityTagline") val availabilityTagline: String?,
    @Json(name = "tuneInBadging") val tuneInBadging: TuneInBadgingDto?,
    @Json(name = "liveBadging") val liveBadging: LiveBadgingDto?,
) {
    @JsonClass(generateAdapter = true)
    data class TuneInBadgingDto(
        @Json(name = "message") val message: String?,
        @Json(name = "value") val value: String?,
        @Json(name = "renderHint") val renderHint: RenderHintDto?,
    )

    /**
     * Here value is an Int, unlike the String value of TuneInBadgingDto.
     */
    @JsonClass(generateAdapter = true)
    data class LiveBadgingDto(
        @Json(name = "message") val message: String?,
        @Json(name = "value") val value: Int?,
    )

    @JsonClass(generateAdapter = true)
    data class VideoFormatsDto(
        @Json(name = "videoFormat") val videoFormat: String?,
    )
}
