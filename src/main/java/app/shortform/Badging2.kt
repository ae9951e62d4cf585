package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An asset's badging. In no file: written from its callers (the asset DTOs and the badging mapper).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.BadgingDto")
data class Badging2(
    val audioTracks: List<String>?,
    val videoFormats: List<BadgingVideoFormatsDto>?,
    val availabilityTagline: String?,
    val tuneInBadging: BadgingTuneInBadgingDto?,
    val upsellBadging: BadgingUpsellBadgingDto?,
)

/** A video format a badge shows. In no file: written from its caller (Badging2). */
@Serializable
@SerialName("com.dortano.backend.sections.dto.BadgingVideoFormatsDto")
data class BadgingVideoFormatsDto(
    val videoFormat: String?,
    val colourSpaces: List<String>?,
)
