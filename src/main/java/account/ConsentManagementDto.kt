/*
 * Serializable record carrying a required access token and consent management id under snake_case
 * JSON keys.
 */
package account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.account.dto.ConsentManagementDto")
data class ConsentManagementDto(
    @SerialName("access_token") val accessToken: String,
    @SerialName("consent_management_id") val consentManagementId: String
)
