/*
 * Request body whose two required, non-null strings serialize under the lowercase keys contexturl
 * and servicename.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.account.dto.SendVerificationEmailRequest")
data class SendVerificationEmailRequest(
    @SerialName("contexturl")
    val contextUrl: String,
    @SerialName("servicename")
    val serviceName: String
)
