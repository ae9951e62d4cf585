/*
 * Carries episode and season numbers as text for a call-to-action label; either may be null or
 * absent.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.LabelParametersDto")
data class LabelParametersDto(
    val episodeNumber: String? = null,
    val seasonNumber: String? = null
)
