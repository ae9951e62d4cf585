package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.SSAIAdBreakSource
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNonLinearAvail

/**
 * This is an interface that manufacturer of ads metrics data for main asset under play
 */
internal interface RalneTixMainAssetAdRepository : RalneTixAdRepository {

    /**
     * Update the repository with the latest avails; listeners are told when the break list
     * changed (always for manifest avails).
     */
    fun update(
        responseAvails: List<RalneTixAvail>,
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
        rangeInMilliseconds: ClosedRange<Long>? = null,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        adBreakSource: SSAIAdBreakSource,
        nextToken: String? = null
    )

    fun addListener(listener: RalneTixAdRepositoryListener)

    fun removeListener(listener: RalneTixAdRepositoryListener)

    /** The ad break and advert playing at the given position, if any. */
    fun getAdPairAtPosition(positionInMs: Long): RalneTixAdTimingEvent?

    /** An ad break without ads around the given position, if any. */
    fun getEmptyAdBreakAtPosition(positionInMs: Long): VmapAdBreak?

    fun getVmapNonLinearAdData(nonLinearAdData: NonLinearAdData): VmapNonLinearAdData?

    fun getCompanionAdTimingEventFor(
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ): RalneTixCompanionAdTimingEvent?

    fun getVmapCompanionAdBreakData(companionAdBreakData: CompanionAdBreakData): VmapCompanionAdBreakData?

    /** The pagination token of the last tracking response. */
    fun getNextToken(): String?
}
