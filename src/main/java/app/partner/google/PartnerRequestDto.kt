/*
 * Wraps one required token string in a serializable request object.
 */
package app.partner.google

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.partner.google.dto.PartnerRequestDto")
data class PartnerRequestDto(
    val token: String,
)
