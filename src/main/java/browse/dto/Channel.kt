package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The channel of a browse item (the kotlinx form of com.dortano.backend.browse.dto.ChannelDto).
 * Every field is nullable.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.ChannelDto")
data class Channel(
    val name: String?,
    val logos: List<ImageTemplateDto>?,
    val logoStyle: String?,
    val advisory: List<AdvisoryDto>?,
    val ageRating: AgeRatingDto?,
)
