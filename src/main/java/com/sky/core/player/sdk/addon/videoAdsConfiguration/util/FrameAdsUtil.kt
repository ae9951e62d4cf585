package com.sky.core.player.sdk.addon.videoAdsConfiguration.util

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions

class FrameAdsUtil {
    companion object {
        fun shouldRequestFrameAds(
            sessionOptions: SessionOptions?,
            playoutResponse: PlayoutResponse,
        ): Boolean {
            // Frame ads are requested only for single live events with DAI mid-rolls enabled and a
            // non-null session that opts in; missing ad instructions fall back to defaults.
            return playoutResponse.assetType == PlaybackType.SingleLiveEvent &&
                    OVP.AdInstructions.orDefaults(playoutResponse.adInstructions).daiMidRollEnabled &&
                    sessionOptions != null &&
                    sessionOptions.isFrameAdsEnabled
        }
    }
}
