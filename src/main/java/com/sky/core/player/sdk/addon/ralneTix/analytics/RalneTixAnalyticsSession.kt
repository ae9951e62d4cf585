package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.ads.SSAIAdBreakSource
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNonLinearAvail
import errors.PlayerError

/**
 * Media Tailor analytics session, contains callbacks for the MT analytics.
 */
internal interface RalneTixAnalyticsSession {

    /**
     * Add analytics session listener for the ad session callbacks.
     *
     * @param listener An analytics session listener.
     */
    fun addListener(listener: RalneTixAnalyticsSessionListener)

    /**
     * Remove analytics session listener.
     *
     * @param listener An analytics session listener.
     */
    fun removeListener(listener: RalneTixAnalyticsSessionListener)

    /**
     * The playhead moved: report entry and exit of ad breaks and adverts.
     *
     * @param positionInMs Current position in ms.
     */
    fun currentPositionUpdated(positionInMs: Long)

    /**
     * Update ad session with the latest updates.
     *
     * @param responseAvails Ad avails.
     * @param responseNonLinearAvails NonLinear ad avails.
     * @param rangeInMilliseconds Range of the requested MT range.
     * @param isAdsOnPauseEnabled Is ads during pause asset enabled.
     * @param isFrameAdsEnabled Is frame ads enabled.
     * @param isInfiniteDvrWindow Is infinite DVR window.
     * @param adBreakSource Ad's source.
     * @param nextToken MT range token.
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

    /**
     * Refresh ad session.
     *
     * @param rangeInMilliseconds Range of the requested MT range.
     * @param onTrackingResponseSuccess Execute on success tracking delivery.
     */
    suspend fun refresh(
        rangeInMilliseconds: ClosedRange<Long>? = null,
        onTrackingResponseSuccess: (() -> Unit)? = null
    )

    /**
     * Stop the ad session and drop its listeners.
     */
    fun destroySession()

    /**
     * Session reported an error and will retry.
     *
     * @param error The [PlayerError].
     */
    fun sessionWillRetry(error: PlayerError)

    fun onQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData)

    fun onCompanionQuartileReached(
        quartile: Quartile,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    )

    fun companionAdBreakStarted(companionAdBreakData: CompanionAdBreakData)

    fun companionAdBreakEnded(companionAdBreakData: CompanionAdBreakData)

    fun companionAdBreakShown(companionAdBreakData: CompanionAdBreakData)

    fun nonLinearAdStarted(nonLinearAdData: NonLinearAdData)

    fun nonLinearAdEnded(nonLinearAdData: NonLinearAdData)

    fun nonLinearAdShown(nonLinearAdData: NonLinearAdData)
}
