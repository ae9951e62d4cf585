/*
 * Serializable sponsorship details nested inside ImageBehaviourDto.
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is a nullable string, and no format or presence checks are made on any of them.
 */
@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.ImageBehaviourSponsorshipDto")
data class ImageBehaviourSponsorshipDto (
    val type: String?,
    val campaignTrackingId: String?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyId: String?
)
