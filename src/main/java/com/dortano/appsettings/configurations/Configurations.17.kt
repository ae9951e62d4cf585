package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Holds, among others, the nested data types for colour spaces, fallback tile images,
// vertical video, video quality capping and widgets.
@JsonClass(generateAdapter = true)
data class Configurations(
    private val minimumVersion: Long,
    private val baseUrl: String,
    private val environmentName: String,
    private val contentAvailabilityLimit: Int,
    private val minRatingPercentageValue: Int,
) {

    /**
     * Missing lists decode as empty rather than null, so callers may iterate without null checks.
     */
    @JsonClass(generateAdapter = true)
    data class SupportedColorSpaces(
        @Json(name = "hdrEnabled") val hdrEnabled: List<String> = emptyList(),
        @Json(name = "hdrDisabled") val hdrDisabled: List<String> = emptyList(),
    )

    /**
     * Absent image keys decode as empty strings, not null.
     */
    @JsonClass(generateAdapter = true)
    data class TileFallbackBackgroundImageUrl(
        @Json(name = "portrait") val portrait: String = "",
        @Json(name = "landscape") val landscape: String = "",
    )

    /**
     * Every field has a default, so the Moshi generated adapter falls back to it when a key is
     * absent; the two nullable fields stay null unless sent, leaving the player's own setting in
     * place.
     */
    @JsonClass(generateAdapter = true)
    data class VerticalVideo(
        @Json(name = "browsePlaybackTimeSeconds") val browsePlaybackTimeSeconds: Int = 6,
        @Json(name = "minimumBufferDurationToBeginPlaybackMs") val minimumBufferDurationToBeginPlaybackMs: Int? = null,
        @Json(name = "startingBitRateInBps") val startingBitRateInBps: Int? = null,
    )

    /**
     * Absent keys leave bitRateCeiling at 0 and default at false, so an entry must be checked
     * before its ceiling is used as a limit.
     */
    @JsonClass(generateAdapter = true)
    data class VideoQualityCapping(
        @Json(name = "bitRateCeiling") val bitRateCeiling: Int = 0,
        @Json(name = "default") val default: Boolean = false,
        @Json(name = "description") val description: String = "",
        @Json(name = "download") val download: String = "",
        @Json(name = "name") val name: String = "",
        @Json(name = "player") val player: String = "",
        @Json(name = "type") val type: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class Widgets(
        @Json(name = "staticDraroRel") val staticDraroRel: String = "",
    )

}
