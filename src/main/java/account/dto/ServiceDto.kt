/*
 * One service entry with a required name and two nullable flags, whose keys must still be present
 * because none has a default.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.account.dto.ServiceDto")
data class ServiceDto(
    @SerialName("servicename")
    val serviceName: String,
    @SerialName("globalaccess")
    val globalAccess: Boolean?,
    @SerialName("privacypromptrequired")
    val privacyPromptRequired: Boolean?
)
