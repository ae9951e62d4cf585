/*
 * Describes one playback format: a content id, a credits start offset, an event stage,
 * availability, audio tracks and markers. Each is nullable when absent from the JSON.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormatDto(
    @Json(name = "contentId") val contentId: String?,
    @Json(name = "startOfCredits") val startOfCredits: Long?,
    @Json(name = "eventStage") val eventStage: String?,
    @Json(name = "availability") val availability: AvailabilityDto?,
    @Json(name = "audioTracks") val audioTracks : List<AudioTrackDto>?,
    @Json(name = "markers") val markers: MarkersDto?
)
