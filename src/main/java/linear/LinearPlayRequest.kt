package linear

import com.google.gson.annotations.SerializedName
import ovp.playback.OvpPassDetails
import ovp.playback.PlayRequestCommonParams
import ovp.playback.PlaybackRequest

/**
 * The live playout request: the channel (service key), the programme to restart from when the
 * viewer restarts an event, and the activated pass, if any, on top of the common request body.
 */
class LinearPlayRequest(
    @SerializedName("serviceKey") val channelId: String,
    @SerializedName("pass") val ovpPassDetails: OvpPassDetails?,
    @SerializedName("restartEventId") val programmeEventId: String?,
    assetsPostBody: PlayRequestCommonParams,
) : PlaybackRequest(assetsPostBody)
