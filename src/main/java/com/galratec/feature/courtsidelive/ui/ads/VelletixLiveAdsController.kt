/*
 * Sets the contract for loading, sizing and controlling live ads. Callers observe the active ad,
 * the loaded ad data and the playing flag as StateFlows. Suspend methods handle ad-break events
 * and playback commands.
 */
package com.galratec.feature.courtsidelive.ui.ads

import ads2.StaticAd
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.StateFlow

public interface VelletixLiveAdsController {
    public val activeAd: StateFlow<StaticAd?>

    public val adsData: StateFlow<DataState<VelletixLiveAdsData>>

    public val isAdPlaying: StateFlow<Boolean>

    public suspend fun loadAds(freeWheelContentId: String?, contentExperience: String?)

    /**
     * The surface size and the player size are reported separately, both in pixels.
     */
    public fun onSurfaceSizeChanged(widthPx: Int, heightPx: Int)

    public fun onPlayerSizeChanged(widthPx: Int, heightPx: Int)

    public suspend fun onAdBreakStarted()

    public suspend fun onAdBreakEnded()

    public suspend fun playAds()

    public suspend fun pauseAds()

    public suspend fun resumeAds()

    public suspend fun stopAds()

    public suspend fun resetAds()

    public suspend fun skipAd()

    public suspend fun refreshAds()
}
