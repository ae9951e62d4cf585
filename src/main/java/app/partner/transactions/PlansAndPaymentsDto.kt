/*
 * Serializable pairing of one AdditionalInfoDto with an ordered list of SectionDto values, and
 * both properties must be present when decoding.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.dto.PlansAndPaymentsDto")
data class PlansAndPaymentsDto(
    val additionalInfo: AdditionalInfoDto,
    val sections: List<SectionDto>,
)
