/*
 * Extends AdBreakManager with read access to mapped breaks: a map keyed by AltContentItem, a list,
 * and a lookup by id.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import R1.AltContentItem

import com.sky.core.player.addon.common.ads.AdBreakData

interface MappingAdBreakManager: AdBreakManager {
    fun obtainAdBreakMap(): Map<AltContentItem, AdBreakData>
    fun obtainMappedAdBreaks(): List<AdBreakData>
    /**
     * Returns null when no mapped break has this id.
     */
    fun obtainMappedAdBreak(adBreakId: String): AdBreakData?
}
