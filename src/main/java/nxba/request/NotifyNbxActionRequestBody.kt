package nxba.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload for notifying NBA middleware of user actions.
 *
 * @param actionReason the reason for user's action
 * @param actionType the type of user's action
 * @param deviceMaid the device's advertising id
 */
@Serializable
@SerialName("com.galratec.backend.nxba.request.NotifyNbxActionRequestBody")
internal data class NotifyNbxActionRequestBody(
    @SerialName("actionReason") val actionReason: String,
    @SerialName("actionType") val actionType: String,
    @SerialName("deviceMaid") val deviceMaid: String,
)
