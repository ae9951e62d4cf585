/*
 * Request body that pairs an access code with a client id, which is sent under the key client_id.
 */
package app.hba.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HbaIdentityRequestDto(
    val accessCode: String,
    @SerialName("client_id")
    val clientId: String
)
