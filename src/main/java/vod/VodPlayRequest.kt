package vod

import com.google.gson.annotations.SerializedName
import ovp.playback.OvpPassDetails
import ovp.playback.PlayRequestCommonParams
import ovp.playback.PlaybackRequest

/**
 * The VOD playout request: the asset is named by its provider variant id or its content id (either
 * may be null), with the activated pass, if any, on top of the common request body.
 */
class VodPlayRequest(
    @SerializedName("providerVariantId") val providerVariantId: String?,
    @SerializedName("contentId") val contentId: String?,
    @SerializedName("pass") val ovpPassDetails: OvpPassDetails?,
    playRequestCommonParams: PlayRequestCommonParams,
) : PlaybackRequest(playRequestCommonParams)
