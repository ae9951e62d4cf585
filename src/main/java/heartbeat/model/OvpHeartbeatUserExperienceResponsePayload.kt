/*
 * Gson response body whose fields both default to null, so absent JSON keys stay null.
 */
package heartbeat.model

import com.google.gson.annotations.SerializedName

data class OvpHeartbeatUserExperienceResponsePayload(
    @SerializedName("xpToken")
    var xpToken: String? = null,
    @SerializedName("purgeCache")
    var purgeCache: Boolean? = null,
)
