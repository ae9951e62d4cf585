/*
 * Holds portrait and landscape media settings, each with a video URL, a fallback image and phone
 * and tablet background images, all defaulting to empty strings.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthJourneyWidgetDto(
    @Json(name = "portrait") val portrait: Values = Values(),
    @Json(name = "landscape") val landscape: Values = Values(),
) {
    /**
     * Defaults let every field be omitted, so Values() with no arguments holds only empty strings.
     */
    @JsonClass(generateAdapter = true)
    data class Values(
        @Json(name = "immersiveVideoUrl") val immersiveVideoUrl: String = "",
        @Json(name = "immersiveFallbackImageUrl") val immersiveFallbackImageUrl: String = "",
        @Json(name = "authJourneyBackgroundImagePhone") val authJourneyBackgroundImagePhone: String = "",
        @Json(name = "authJourneyBackgroundImageTablet") val authJourneyBackgroundImageTablet: String = "",
    )
}
