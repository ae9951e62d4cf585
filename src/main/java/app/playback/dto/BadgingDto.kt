package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are nullable with null defaults, so missing keys decode without error; the serial
 * name fixes the type identifier used in serialized form.
 */
@Serializable
@SerialName(value = "com.galratec.backend.playback.dto.common.BadgingDto")
data class BadgingDto(
    val audioTracks: List<String>? = null,
    val availabilityTagLine: String? = null,
    val liveBadging: PlayerStateSnapshot? = null,
    val tuneInBadging: ErrorEvent? = null,
    val upsellBadging: ShowcaseCarouselPlayerState? = null,
    val videoBadging: List<String>? = null,
    val videoFormats: List<CtasBucketEntry>? = null
)
