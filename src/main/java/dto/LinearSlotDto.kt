package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A scheduled linear slot. The serial name is the ASSET/LINEAR_SLOT type discriminator (the
 * LinearSlot content type), so slots decode both as assets and as rail children.
 *
 * @property id The slot ID
 * @property attributes Slot attributes (channel, title, images, formats, advisory)
 */
@Serializable
@SerialName("ASSET/LINEAR_SLOT")
data class LinearSlotDto(
    override val id: String,
    val attributes: LinearSlotAttributesDto
) : AssetDto, RailChildrenDto
