/*
 * Serializable model of badge and format data for a playback item; every field is nullable and
 * defaults to null, so keys missing from input decode without error.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName replaces the Kotlin class name as the serial name, which polymorphic
 * encoding writes as the type discriminator.
 */
@Serializable
@SerialName(value = "com.galratec.backend.playback.dto.common.BadgingDto")
internal data class BadgingDto(
    val audioTracks: List<String>? = null,
    val availabilityTagLine: String? = null,
    val liveBadging: LiveBadgingDto? = null,
    val tuneInBadging: TuneInBadgingDto? = null,
    val upsellBadging: UpsellBadgingDto? = null,
    val videoBadging: List<String>? = null,
    val videoFormats: List<VideoFormatDto>? = null
)
