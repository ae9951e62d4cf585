package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The channel of a browse item (the kotlinx form of com.dortano.backend.browse.dto.ChannelDto,
 * under the member names the browse mappers read): "advisory" maps to advisories. Every field is
 * nullable; providerId, which the built form does not carry, may also be absent.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.ChannelDto")
data class Channel(
    val name: String?,
    val logos: List<ImageTemplateDto>?,
    val logoStyle: String?,
    @SerialName("advisory")
    val advisories: List<AdvisoryDto>?,
    val ageRating: AgeRatingDto?,
    val providerId: String? = null,
)
