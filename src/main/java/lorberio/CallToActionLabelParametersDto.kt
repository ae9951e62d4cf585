/*
 * Serializable pair of optional episode and season numbers, both kept as strings, so either can be
 * absent.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.CallToActionLabelParametersDto")
data class CallToActionLabelParametersDto(
    val episodeNumber: String?,
    val seasonNumber: String?,
)
