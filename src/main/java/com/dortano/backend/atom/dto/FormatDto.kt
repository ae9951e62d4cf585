/*
 * Holds one format entry parsed from JSON: audio tracks keyed by string, nested availability and
 * marker objects, a content id, an event stage and credit timing values. Every field is nullable.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormatDto(
    @Json(name = "audioTracks") val audioTracks: Map<String, List<String>>?,
    @Json(name = "availability") val availability: AvailabilityDto?,
    @Json(name = "contentId") val contentId: String?,
    @Json(name = "eventStage") val eventStage: String?,
    @Json(name = "markers") val markers: FormatsHDMarkersDto?,
    @Json(name = "startOfCredits") val startOfCredits: Long?,
    @Json(name = "voiceOverEndCredits") val voiceOverEndCredits: Int?
)
