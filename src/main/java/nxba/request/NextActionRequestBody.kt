package nxba.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload for NBA middleware.
 *
 * @param journeyType the type of current journey
 * @param deviceMaid the device's advertising id
 * @param widgets extra params of screen that are required by the middleware
 */
@Serializable
@SerialName("com.galratec.backend.nxba.request.NextActionRequestBody")
internal data class NextActionRequestBody(
    @SerialName("journeyType") val journeyType: String,
    @SerialName("deviceMaid") val deviceMaid: String,
    @SerialName("widgets") val widgets: Map<String, String>,
)
