/*
 * Declares repository operations for elteRo VMAP breaks: receiving, listing and clearing them, and
 * resolving common ad models back to their VMAP and VAST sources.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

internal interface RalneTixElteRoAdRepository : RalneTixAdRepository {
    fun obtainElteRoAdBreaks(): List<VmapAdBreak>
    fun onElteRoBreaks(elteRo: List<VmapAdBreak>)
    /**
     * Returns both VMAP and VAST sources together, or null when they cannot be resolved.
     */
    fun obtainElteRoAdPair(ad: AdData, adBreak: AdBreakData): Pair<VmapAdBreak, VastAdData>?
    fun isLastAdBreak(adBreak: AdBreakData): Boolean
    fun clearAdBreaks()
    fun getVmapAdBreak(adBreak: AdBreakData): VmapAdBreak?
    fun getVastAd(adData: AdData, adBreak: AdBreakData): VastAdData?
}
