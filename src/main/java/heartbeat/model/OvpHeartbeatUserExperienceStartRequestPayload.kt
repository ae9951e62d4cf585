/*
 * Gson body that starts a user-experience heartbeat, with required default and experienceType
 * strings plus an optional xpToken and stream list.
 */
package heartbeat.model

import com.google.gson.annotations.SerializedName

data class OvpHeartbeatUserExperienceStartRequestPayload(
    @SerializedName("default")
    val default: String,
    @SerializedName("xpToken")
    val xpToken: String?,
    @SerializedName("experienceType")
    val experienceType: String,
    @SerializedName("streams")
    val streams: List<OvpHeartbeatStream>?,
)
