package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A hypermedia link of a section's links: the address (sent as href) and the HTTP method to call
 * it with (sent as type).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.HypermediaLinkDto")
data class ArtworkDto(
    @SerialName("href") val type: String,
    @SerialName("type") val httpMethod: HttpMethodDto,
)
