/*
 * Maps a badging DTO onto the catalogue Badging2 model. Plain fields are copied, null video
 * formats and tune-in badging stay null, and each video format goes through the private item
 * mapper.
 */
package app.mapper5

import app.catalog2.Badging2
import app.catalog2.BadgingTuneInSource
import app.catalog2.BadgingVideoFormats
import dto.BadgingDto
import dto.BadgingVideoFormatsDto

fun BadgingDto.toCollection(): Badging2 {
    // upsellBadging is always null, whatever the DTO holds.
    return Badging2(
        audioTracks = audioTracks,
        videoFormats = videoFormats?.map { it.toCollectionItem() },
        availabilityTagline = availabilityTagline,
        tuneInBadging = tuneInBadging?.let {
            BadgingTuneInSource(
                message = it.message,
                value = it.value,
                renderHint = it.renderHint
            ) },
        upsellBadging = null
    )
}

/**
 * Copies the video format and its colour spaces, one item per video format.
 */
private fun BadgingVideoFormatsDto.toCollectionItem() = BadgingVideoFormats(
    videoFormat = videoFormat,
    colourSpaces = colourSpaces
 )
