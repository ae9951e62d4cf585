/*
 * Holds badging data decoded with kotlinx.serialization: audio tracks, video formats, an
 * availability tagline and a tune-in badge, all nullable.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name identifies this class when it is serialized polymorphically.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.BadgingDto")
@Instrumented
data class BadgingDto(
    val audioTracks: List<String>?,
    val videoFormats: List<BadgingVideoFormatsDto>?,
    val availabilityTagline: String?,
    val tuneInBadging: TuneInBadging?
) {
    /**
     * The tune-in badge carries a message, value and render hint.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.BadgingDto.TuneInBadging")
    @Instrumented
    data class TuneInBadging(
        val message: String?,
        val value: String?,
        val renderHint: RenderHint?
    )
}
