package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.sky.core.player.addon.common.ads.AdBreakData

/**
 * [AdBreakManager] is an interface responsible for handling ad breaks in a player environment.
 */
internal sealed interface AdBreakManager {
    /**
     * Implementations keep the last list received; the live preroll one replaces it and resets the
     * current break and ad to the first entries.
     */
    fun onAdBreaksReceived(adBreaks: List<AdBreakData>)
    fun obtainAdBreaks(): List<AdBreakData>
    fun clearAdBreaks()
}
