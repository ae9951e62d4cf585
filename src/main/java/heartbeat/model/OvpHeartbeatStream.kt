/*
 * One stream entry in Gson heartbeat bodies; streamPosition is serialized under the JSON key
 * position.
 */
package heartbeat.model

import com.google.gson.annotations.SerializedName

data class OvpHeartbeatStream(
    @SerializedName("metadataToken")
    val metadataToken: String,
    @SerializedName("position")
    val streamPosition: Long?,
)
