/*
 * Holds badging data decoded with kotlinx.serialization: audio tracks, video formats, an
 * availability tagline and optional tune-in and live badges, each in its own nested class. Every
 * property is nullable, so an explicit null decodes without error.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serial name apart from the Kotlin package, so moving or renaming the class
 * keeps it.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.BadgingDto")
data class BadgingDto(
    val audioTracks: List<String>?,
    val videoFormats: List<VideoFormatsDto>?,
    val availabilityTagline: String?,
    val tuneInBadging: TuneInBadgingDto?,
    val liveBadging: LiveBadgingDto?,
) {
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.BadgingDto.VideoFormatsDto")
    data class VideoFormatsDto(
        val videoFormat: String?,
    )

    /**
     * Here value is a String, while LiveBadgingDto uses an Int.
     */
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.BadgingDto.TuneInBadgingDto")
    data class TuneInBadgingDto(
        val message: String?,
        val value: String?,
        val renderHint: ImageSource?,
    )

    @Serializable
    @SerialName("com.dortano.backend.browse.dto.BadgingDto.LiveBadgingDto")
    data class LiveBadgingDto(
        val message: String?,
        val value: Int?,
    )
}
