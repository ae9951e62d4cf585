package com.sky.core.player.sdk.addon.openMeasurement

import com.newrelic.agent.android.instrumentation.Instrumented
import app.ads.playout.ScreenMode
import ads.model3.AdPositionType
import ads.model3.AdQuartile
import ads.model3.AdVerificationData
import playback2.FriendlyObstructions

/**
 * A wrapper interface for Open Measurement SDK (OMSDK).
 */
@Instrumented
interface OpenMeasurementWrapper {

    /**
     * Determines whether the specified resource (OMSDK script) is available to be deployed.
     *
     * @param configuration The configuration of the OMSDK partner.
     * @param omidResourceName The name of the resource file (OMSDK script file).
     * @param omidResourceExtension The extension of the resource file (OMSDK script file).
     *
     * @return A value indicating whether the resource is available.
     */
    fun isResourceAvailable(
        configuration: OpenMeasurementConfiguration,
        omidResourceName: String,
        omidResourceExtension: String
    ): Boolean

    /**
     * Starts the tracking session for the current ad.
     *
     * @param duration the duration of the ad.
     * @param volume the volume of the ad media playback.
     * @param skipOffset an optional skip offset of the ad.
     * @param adPositionType the position of the ad in the playlist.
     * @param advertisingViews a list of the friendly obstructions on screen.
     */
    fun startAd(
        duration: Float,
        volume: Float,
        skipOffset: Long?,
        streamUrl: String?,
        adPositionType: AdPositionType?,
        advertisingViews: FriendlyObstructions?,
        adVerificationList: List<AdVerificationData>
    )

    /**
     * Reports that the current ad has started buffering.
     */
    fun startBuffering()

    /**
     * Resumes the current tracking session after buffering.
     */
    fun resumeFromBuffering()

    /**
     * Skips the current ad.
     */
    fun skipAd()

    /**
     * Pauses the tracking session for the current ad.
     */
    fun pauseAd()

    /**
     * Resumes the tracking session for the current ad.
     */
    fun resumeAd()

    /**
     * Entry point to handle the passed screen state events
     */
    fun updateScreenState(screenState: ScreenMode)

    /**
     * Ends the tracking session.
     */
    fun endSession()

    /**
     * Sets the new volume level for the current ad playback.
     *
     * @param volume the new volume level.
     */
    fun setVolume(volume: Float)

    /**
     * Reports the specified quartile to the tracking session.
     *
     * @param quartile the quartile to report to the tracking session.
     */
    fun reportQuartile(quartile: AdQuartile)
}
