/*
 * Holds accessibility settings for kotlinx serialization, nests subtitle styling in
 * SubtitleDetailsDto, and lets every field be null.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized data names this type by the explicit serial name, not by the Kotlin class name.
 */
@Serializable
@SerialName("com.dortano.backend.personas.dto.AccessibilityDto")
data class AccessibilityDto (
    val language: String?,
    val subtitleLanguage: String?,
    val subtitleDetails: SubtitleDetailsDto?,
    val closedCaptions: Boolean?,
    val audioDescription: Boolean?,
    val audioPreferredLanguages: List<String>?,
    val subtitlesPreferredLanguages: List<String>?
)
