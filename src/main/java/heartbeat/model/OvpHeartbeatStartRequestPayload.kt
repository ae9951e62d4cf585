/*
 * Gson request body for starting a heartbeat, carrying an optional stream position.
 */
package heartbeat.model

import com.google.gson.annotations.SerializedName

data class OvpHeartbeatStartRequestPayload(
    @SerializedName("streamPosition")
    val streamPosition: Long?,
)
