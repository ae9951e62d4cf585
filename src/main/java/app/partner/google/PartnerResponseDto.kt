/*
 * Holds one token string, serialized under the name oauthtoken rather than the Kotlin property
 * name oAuthToken.
 */
package app.partner.google

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.partner.google.dto.PartnerResponseDto")
data class PartnerResponseDto(
    @SerialName("oauthtoken")
    val oAuthToken: String,
)
