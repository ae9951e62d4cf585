package com.sky.core.player.addon.common

import android.view.ViewGroup

import addon.ads.AddonManagerAction
import addon.error.AdBreakRequestError
import addon.events.PlayerAddonEventHandler
import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import app.ads.playout.VideoAdsConfigurationResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import playback2.FriendlyObstructions

@Instrumented
interface AddonManagerDelegate : PlayerAddonEventHandler {

    fun handleAdBreakData(
        adBreakDataHolder: AdBreakDataHolder,
        adBreakSource: AdTrackingSource
    ) {
        // A holder with neither non-linear ads nor ad breaks becomes null, so nothing is forwarded
        // for empty ad data.
        val adBreakDataHolderMaybeEmpty =
            if (adBreakDataHolder.nonLinearAds.isEmpty() && adBreakDataHolder.adBreaks.isEmpty()) {
                null
            } else {
                adBreakDataHolder
            }

        adBreakDataHolderMaybeEmpty?.let { handleAdBreakData(it, adBreakSource) }
    }

    fun getFriendlyObstructions(): FriendlyObstructions

    fun reportCode(code: String, message: String)

    fun notifyCode(code: String, message: String)

    fun onError(error: Throwable)

    fun getContainerViewGroup(): ViewGroup

    fun onVideoAdsConfigurationResponse(videoAdsConfigurationResponse: VideoAdsConfigurationResponse)

    fun onAdBreakRequestError(adBreakRequestError: AdBreakRequestError)

    fun onSSAISessionReleased()

    fun onWatermarkEvent(attributes: Map<String, Any>)

    fun onAddonManagerAction(addonManagerAction: AddonManagerAction)
}
