package ovp.playback

import com.google.gson.annotations.SerializedName

/**
 * Details of the pass the user has activated, sent with live and VOD playout requests.
 */
data class OvpPassDetails(
    @SerializedName("type") val type: String,
    @SerializedName("duration") val duration: String,
)
