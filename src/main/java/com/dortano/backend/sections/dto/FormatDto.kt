/*
 * Describes one format of a content item: its id, credits start offset, offer stage, availability,
 * audio tracks and markers, every field optional.
 */
package com.dortano.backend.sections.dto

import content.OfferStage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormatDto(
    @Json(name = "contentId") val contentId: String?,
    @Json(name = "startOfCredits") val startOfCredits: Long?,
    @Json(name = "eventStage") val eventStage: OfferStage?,
    @Json(name = "availability") val availability: AvailabilityDto?,
    @Json(name = "audioTracks") val audioTracks: List<AudioTrackDto>?,
    @Json(name = "markers") val markers: MarkersDto?
)
