package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model.AdTrackingSource
import ads.model.NonLinearAdData
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNonLinearAvail

/**
 * This is an interface that manufacturer of ads metrics data for main asset under play
 */
internal interface RalneTixMainAssetAdRepository : AdTimingEventFactory {

    /**
     * Get the current session id
     *
     * @return the current [sessionId]
     */
    val sessionId: String

    /**
     * Get ad timing info for given time using ad breaks info ready for main asset under play
     *
     */
    fun getAdBreakAt(positionInMs: Long): RalneTixAdTimingEvent?

    /**
     * Get ad timing info for given time using ad breaks info ready for main asset under play
     *
     */
    fun getLiveAdBreakAt(positionInMs: Long): VmapAdBreak?

    /**
     * Get NonLinear ad timing info for the given [nonLinearAdData] using ad breaks info ready for main asset under play
     *
     */
    fun getNonLinearAd(nonLinearAdData: NonLinearAdData): VmapNonLinearAdData?

    /**
     * Get Companion ad timing info for the given [companionAdBreakData] using ad breaks info ready for main asset under play
     *
     */
    fun getCompanionAdBreak(companionAdBreakData: CompanionAdBreakData): VmapCompanionAdBreakData?

    /**
     * Create Companion ad by [companionAdData] and [companionAdBreakData] using ad breaks info ready for main asset under play
     *
     */
    fun createCompanionAd(
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ): CompanionAdResult

    /**
     * Add ad break listener to track events such as ad start, ad end, ad break start, ad break end
     *
     * @param listener
     */
    fun addListener(listener: VmapAdsListener)

    /**
     * Remove ad break listener
     *
     * @param listener
     */
    fun removeListener(listener: VmapAdsListener)

    /**
     * Update ad break manager with the latest ad breaks
     *
     */
    fun updateAvails(
        responseAvails: List<RalneTixAvail>,
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
        rangeInMilliseconds: ClosedRange<Long>,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        adBreakSource: AdTrackingSource,
        nextToken: String
    )
}
