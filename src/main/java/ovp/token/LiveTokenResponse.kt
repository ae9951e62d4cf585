package ovp.token

import com.google.gson.annotations.SerializedName
import ovp.playback.AdsUrlConfig
import ovp.playback.HeartbeatResponse
import ovp.playback.PlaybackResponse
import playback.payload.OvpVideoFormat

/**
 * The OVP answer to a live playout request: the channel's service key, the heartbeat events and
 * whether a DVR window is supported, on top of the common playback response fields. Filled by Gson;
 * each field stays null when its key is absent.
 */
class LiveTokenResponse(
    @SerializedName("serviceKey") var serviceKey: String? = null,
    @SerializedName("events") var events: HeartbeatResponse? = null,
    @SerializedName("dvrWindowSupported") var dvrWindowSupported: Boolean? = null,
) : PlaybackResponse<OvpVideoFormat, AdsUrlConfig>()
