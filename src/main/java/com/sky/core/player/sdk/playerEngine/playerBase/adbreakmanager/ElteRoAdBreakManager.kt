/*
 * Contract for live preroll ad breaks, with steps run in this order: build set-up data before
 * playback, follow item transitions to track the current break and ad, prepare recovery data after
 * errors, and end the phase when the main asset starts.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import T1.HelioElteRoSetUpData

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

/**
 * [ElteRoAdBreakManager] is an interface responsible for handling live preroll ad breaks in a player environment.
 */
internal sealed interface ElteRoAdBreakManager : MappingAdBreakManager {
    fun isElteRoAdUrl(url: String): Boolean
    /**
     * In the implementation, this stays true until onMainAssetStarting is called.
     */
    fun playingElteRo(): Boolean
    fun generateHelioElteRoSetUpDataPrePlayback(): HelioElteRoSetUpData
    /**
     * Null without a current break and ad; the in-break position adds durations of earlier ads.
     */
    fun obtainElteRoAdPosition(playerPosition: Long): ElteRoAdPosition?
    fun obtainCurrentAdBreakAndAd(): Pair<AdBreakData, AdData>?
    fun updateCurrentAdBreakAndAd(adBreakAndAdIds: Pair<String, String>?): Pair<AdBreakData, AdData>?
    fun onElteRoItemTransition(adBreakId: String, adId: String)
    fun onMainAssetStarting()
    fun onElteRoError()
}
