/*
 * Serializable pair of optional episode and season numbers, both held as strings rather than
 * numeric types.
 */
package app.browse.tileoverlay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.tileoverlay.CallToActionLabelParametersDto")
public data class CallToActionLabelParametersDto(
    val episodeNumber: String?,
    val seasonNumber: String?,
)
