/*
 * Gson body that stops a user-experience heartbeat, with a required default string and an optional
 * stream list.
 */
package heartbeat.model

import com.google.gson.annotations.SerializedName

data class OvpHeartbeatUserExperienceStopRequestPayload(
    @SerializedName("default")
    val default: String,
    @SerializedName("streams")
    val streams: List<OvpHeartbeatStream>?,
)
