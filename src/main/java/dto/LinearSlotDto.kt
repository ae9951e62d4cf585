package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A linear slot, told apart by the "ASSET/LINEAR_SLOT" discriminator; it can stand as an asset and
 * as a rail child, and carries only its id and [LinearSlotAttributesDto].
 */
@Serializable
@SerialName("ASSET/LINEAR_SLOT")
data class LinearSlotDto(
    override val id: String,
    val attributes: LinearSlotAttributesDto
) : AssetDto, RailChildrenDto
