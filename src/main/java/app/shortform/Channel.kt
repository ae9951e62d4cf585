package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The channel an asset is on. In no file: written from its callers (the programme, series, episode,
 * season, short form and single live event DTOs, and the channel mapper).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.ChannelDto")
data class Channel(
    val name: String?,
    val logos: List<ImageTemplateDto>?,
    val logoStyle: String?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRatingDto?,
    val providerVariantId: String? = null,
)
