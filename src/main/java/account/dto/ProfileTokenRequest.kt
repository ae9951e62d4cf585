/*
 * Request body carrying one flag, serialized under the key privacyagreementaccepted.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.account.dto.ProfileTokenRequest")
data class ProfileTokenRequest (
    @SerialName("privacyagreementaccepted")
    val isAccepted: Boolean
)
