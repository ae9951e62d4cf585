/*
 * Serializable record whose nullable fields lack defaults, so default Json decoding still requires
 * every key.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ChannelScheduleItemDto.AgeRating")
data class AvailabilityDto(
    val display: String?,
    @SerialName("BSkyBca") val age: String?,
    val ratingSystemLogo: String?,
    val ratingSystemDescription: String?,
    val pictogram: String?,
)
