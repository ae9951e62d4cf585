package ovp.token

import com.google.gson.annotations.SerializedName
import ovp.playback.AdsUrlConfig
import ovp.playback.HeartbeatResponse
import ovp.playback.PlaybackResponse
import playback.payload.OvpVideoFormat

/**
 * The OVP answer to a VOD playout request: content id, duration, rating and the heartbeat events,
 * on top of the common playback response fields. Filled by Gson; durationMs stays 0 when the key
 * is absent.
 */
class VodTokenResponse(
    @SerializedName("contentId") var contentId: String? = null,
    @SerializedName("durationMs") var durationMs: Long = 0L,
    @SerializedName("rating") var rating: String? = null,
    @SerializedName("events") var events: HeartbeatResponse? = null,
) : PlaybackResponse<OvpVideoFormat, AdsUrlConfig>()
