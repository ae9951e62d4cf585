/*
 * Groups linear ad breaks, non-linear ads and companion ads into one immutable value.
 */
package com.sky.core.player.addon.common.ads

/**
 * Class to hold all AdBreakData, NonLinearAdData and CompanionAdBreakData
 */
data class AdBreakDataHolder(
    val adBreaks: List<AdBreakData>,
    val nonLinearAds: List<NonLinearAdData>,
    val companionAds: List<CompanionAdBreakData>
) {
    companion object {
        fun empty() = AdBreakDataHolder(emptyList(), emptyList(), emptyList())
    }
    /**
     * True only when all three lists are empty; one item in any list makes it false.
     */
    fun isEmpty() = adBreaks.isEmpty() && nonLinearAds.isEmpty() && companionAds.isEmpty()
}
