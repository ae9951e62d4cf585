/*
 * Gson-mapped playback response that adds heartbeat events, content id, rating, duration and DVR
 * support to a PlaybackResponse typed with OvpVideoFormat and AdsUrlConfig.
 */
package app.playback.model

import com.google.gson.annotations.SerializedName
import ovp.playback.AdsUrlConfig
import ovp.playback.HeartbeatResponse
import ovp.playback.PlaybackResponse
import playback.payload.OvpVideoFormat

/**
 * The nullable dvrWindowSupported keeps an absent value apart from false, while durationMs falls
 * back to 0.
 */
class PlaybackEventReport(
    @SerializedName("events") var events: HeartbeatResponse? = null,
    @SerializedName("contentId") var contentId: String? = null,
    @SerializedName("rating") var rating: String? = null,
    @SerializedName("durationMs") var durationMs: Long = 0L,
    @SerializedName("dvrWindowSupported") var dvrWindowSupported: Boolean? = null,
) : PlaybackResponse<OvpVideoFormat, AdsUrlConfig>()
