/*
 * Declares the callbacks an add-on manager uses to report ad errors, playback errors and
 * exceptions, to supply the ad container and ad break state, to receive ads configuration, SSAI
 * release and watermark events, and to dispatch playback commands. Only handleAdBreakData and
 * onReportCompanionAdQuartileReached have default bodies.
 */
package com.sky.core.player.addon.common

import android.view.ViewGroup

import addon.ads.PlaybackCommand
import addon.error.StatusCodeException
import addon.events.PlayerAddonEventHandler
import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import ads.model3.AdQuartile
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import app.ads.playout.VideoAdsConfigurationResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import playback2.FriendlyObstructions

@Instrumented
interface AddonManagerDelegate : PlayerAddonEventHandler {

    fun handleAdBreakData(
        adBreakDataHolder: AdBreakDataHolder,
        adBreakSource: AdTrackingSource
    ) {
        // A holder counts as empty only when both nonLinearAds and adBreaks are empty; one
        // non-empty list is enough to keep it.
        val adBreakDataHolderMaybeEmpty =
            if (adBreakDataHolder.nonLinearAds.isEmpty() && adBreakDataHolder.adBreaks.isEmpty()) {
                null
            } else {
                adBreakDataHolder
            }

        // An empty holder becomes null above, so no further call is made for it.
        adBreakDataHolderMaybeEmpty?.let { handleAdBreakData(it, adBreakSource) }
    }

    fun getAdBreakState(): FriendlyObstructions

    fun reportAdError(code: String, message: String)

    fun reportPlaybackError(code: String, message: String)

    fun reportException(error: Throwable)

    fun getAdContainer(): ViewGroup?

    fun onAdsConfigurationReceived(videoAdsConfigurationResponse: VideoAdsConfigurationResponse)

    fun onAdBreakRequestError(adBreakRequestError: StatusCodeException)

    fun onSSAISessionReleased()

    fun onWatermarkEvent(attributes: Map<String, Any>)

    fun dispatchAction(addonManagerAction: PlaybackCommand)

    /**
     * No-op by default, so implementations need not handle companion quartiles.
     */
    fun onReportCompanionAdQuartileReached(quartile: AdQuartile, adData: CompanionAdData, adBreak: CompanionAdBreakData) {}
}
