/*
 * Serializable reply that holds one code string, written under the key onetimecode.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyPasswordResponse(
    @SerialName("onetimecode") val oneTimeCode: String
)
