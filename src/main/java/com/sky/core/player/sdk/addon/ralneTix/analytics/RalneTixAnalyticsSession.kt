package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model.AdTrackingSource
import ads.model.NonLinearAdData
import ads.model3.AdQuartileListener
import ads.model3.CompanionAdBreakData
import app.player.errors.PlayerError
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNonLinearAvail

/**
 * Media Tailor analytics session, contains callbacks for the MT analytics.
 */
interface RalneTixAnalyticsSession : AdQuartileListener {

    /**
     * Add analytics session listener for the ad session callbacks.
     *
     * @param listener An analytics session listener.
     */
    fun addSessionListener(listener: RalneTixAnalyticsSessionListener)

    /**
     * Remove analytics session listener.
     *
     * @param listener An analytics session listener.
     */
    fun removeSessionListener(listener: RalneTixAnalyticsSessionListener)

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
        adBreakSource: AdTrackingSource,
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
     * Session reported an error and will retry.
     *
     * @param error The [PlayerError].
     */
    fun sessionWillRetry(error: PlayerError)

    /**
     * Report again in seek scenario.
     *
     * @param positionInMs New position in ms.
     */
    fun seekTo(
        positionInMs: Long
    )

    /**
     * Stop ad session.
     *
     */
    fun stop()

    /**
     * Companion ad break start state.
     *
     * @param companionAdBreakData Companion ad break data.
     */
    fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData)

    /**
     * Companion ad break end state.
     *
     * @param companionAdBreakData Companion ad break data.
     */
    fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData)

    /**
     * Companion ad break update state.
     *
     * @param companionAdBreakData Companion ad break data.
     */
    fun onCompanionAdBreakUpdated(companionAdBreakData: CompanionAdBreakData)

    /**
     * NonLinear ad start state.
     *
     * @param nonLinearAdData NonLinear ad break data.
     */
    fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData)

    /**
     * NonLinear ad end state.
     *
     * @param nonLinearAdData NonLinear ad break data.
     */
    fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData)

    /**
     * NonLinear ad update state.
     *
     * @param nonLinearAdData NonLinear ad break data.
     */
    fun onNonLinearAdUpdated(nonLinearAdData: NonLinearAdData)
}
