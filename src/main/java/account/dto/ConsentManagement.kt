package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * IdDto's "consentmanagement": the consent platform's access token and the account's consent id,
 * both required.
 */
@Serializable
@SerialName("com.dortano.backend.account.dto.ConsentManagementDto")
data class ConsentManagement(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("consent_management_id")
    val consentManagementId: String,
)
