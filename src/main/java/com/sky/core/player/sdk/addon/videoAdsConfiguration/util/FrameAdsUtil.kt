/*
 * Decides whether frame ads should be requested for a playout, using the asset type, the mid-roll
 * flag in the ad instructions and a session option.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.util

import app.playout.AdInstructions.Companion.orDefault
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import app.player3.SessionOptions

class FrameAdsUtil {
    companion object {
        fun shouldRequestFrameAds(
            sessionOptions: SessionOptions?,
            playoutResponse: PlayoutResponse,
        ): Boolean {
            // Same shape as the pre-roll check but keyed on the mid-roll flag; a null
            // sessionOptions gives false.
            return playoutResponse.assetType == PlaybackType.SingleLiveEvent &&
                    playoutResponse.adInstructions.orDefault().daiMidRollEnabled &&
                    sessionOptions != null &&
                    sessionOptions.isFrameAdsEnabled
        }
    }
}
