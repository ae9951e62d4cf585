package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.Quartile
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
