package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import R1.HelioAdBreak

import com.sky.core.player.addon.common.ads.AdBreakData

/**
 * [BaseMappingAdBreakManager] is a base class responsible for handling mapping of ad breaks in a player environment.
 *
 * It keeps each [HelioAdBreak] mapped to the [AdBreakData] it was created from.
 */
internal sealed class BaseMappingAdBreakManager : MappingAdBreakManager {

    /**
     * Replaced as a whole on each setup and on clear, never edited in place, so readers holding
     * the previous map see no change.
     */
    var adBreakMap: Map<HelioAdBreak, AdBreakData> = mutableMapOf()

    override fun obtainAdBreakMap(): Map<HelioAdBreak, AdBreakData> = adBreakMap

    override fun obtainMappedAdBreak(adBreakId: String): AdBreakData? {
        // Scans every entry; if several breaks shared an id, the first in map iteration order
        // wins, and null is returned when none match.
        val adBreak = adBreakMap.filter { (playBackItem, _) -> playBackItem.id == adBreakId }
        return adBreak.values.firstOrNull()
    }

    override fun obtainMappedAdBreaks(): List<AdBreakData> = adBreakMap.values.toList()
}
