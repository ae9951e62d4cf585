/*
 * Serializable error reply with a message and service name, whose numeric code is written under
 * the key errorcode.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyPasswordErrorResponse(
    @SerialName("errorcode") val errorCode: Int,
    val message: String,
    val service: String,
)
