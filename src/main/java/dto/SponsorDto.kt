package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a sponsor.
 *
 * @property id The sponsor ID
 * @property attributes Sponsor attributes describing the sponsor
 */
@Serializable
@SerialName("CMS/SPONSOR")
data class SponsorDto(
    override val id: String,
    val attributes: SponsorAttributesDto
) : AssetDto
