/*
 * Background images read from the JSON key source; a missing key yields an empty list.
 */
package app.widget.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackgroundImageDto(
    @SerialName("source") val backgroundImages: List<ImmersiveBackgroundImageDto> = listOf()
)
