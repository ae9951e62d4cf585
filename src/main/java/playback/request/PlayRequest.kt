package playback.request

import com.google.gson.annotations.SerializedName
import ovp.playback.PlayRequestCommonParams
import ovp.playback.PlaybackRequest

/**
 * A playout request for one piece of content: the common request body plus its content id.
 */
open class PlayRequest(
    @SerializedName("contentId") val contentId: String?,
    playRequestCommonParams: PlayRequestCommonParams,
) : PlaybackRequest(playRequestCommonParams)
