package request

import kotlinx.serialization.Serializable

/**
 * The body of the next-best-action notify call (NbaNotifyApi.notifyAction): the reason and type of
 * the action taken and the device's advertising id. Written from its one caller,
 * NbaActionRepositoryImpl, which fills all three; the JSON keys are the property names.
 */
@Serializable
data class NbaNotifyRequest(
    val actionReason: String,
    val actionType: String,
    val deviceMaid: String,
)
