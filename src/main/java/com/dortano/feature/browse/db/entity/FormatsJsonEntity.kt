/*
 * Holds a JSON map of up to three format entries keyed SD, HD and UNKNOWN. Each entry gives a
 * content id, credits start, event stage, availability, audio tracks and markers. Every field is
 * nullable, so any key may be missing from the input.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormatsJsonEntity(
    @Json(name = "SD")
    val sd: FormatJsonEntity?,
    @Json(name = "HD")
    val hd: FormatJsonEntity?,
    @Json(name = "UNKNOWN")
    val unknown: FormatJsonEntity?,
) {

    @JsonClass(generateAdapter = true)
    data class FormatJsonEntity(
        @Json(name = "content_id")
        val contentId: String?,
        @Json(name = "start_of_credits")
        val startOfCredits: Long?,
        @Json(name = "event_stage")
        val eventStage: String?,
        @Json(name = "availability")
        val availability: TileFormatAvailabilityEntity?,
        @Json(name = "audio_tracks")
        val audioTracks: List<AudioTrackJsonEntity>?,
        @Json(name = "markers")
        val markers: TileFormatMarkersEntity?,
    ) {
        /**
         * One audio track: a language plus the list of format names it comes in.
         */
        @JsonClass(generateAdapter = true)
        data class AudioTrackJsonEntity(
            @Json(name = "language")
            val language: String?,
            @Json(name = "formats")
            val formats: List<String>?,
        )
    }
}
