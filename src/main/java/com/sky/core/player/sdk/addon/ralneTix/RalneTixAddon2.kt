package com.sky.core.player.sdk.addon.ralneTix

import ads.model3.AdQuartileListener
import ads.model3.CompanionAdBreakData
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import app.player.errors.PlayerError
import ads.model.NonLinearAdData
import kotlin.time.Duration

/**
 * Contract of the RalneTix ad service built by RalneTixAdvertServiceFactory; it also
 * receives ad quartile events.
 */
internal interface RalneTixAddon2 : AdQuartileListener {
    suspend fun resolveBootstrapUrl(bootstrapUrl: String): String
    fun handleAvails(avails: List<RalneTixAvail>, isPrefetch: Boolean)
    fun onPlaybackEnded(endedInError: Boolean)
    fun startCompanionAdBreak(companionAdBreakData: CompanionAdBreakData)
    fun completeCompanionAdBreak(companionAdBreakData: CompanionAdBreakData)
    fun startNonLinearAd(nonLinearAdData: NonLinearAdData)
    fun completeNonLinearAd(nonLinearAdData: NonLinearAdData)
    fun skipCompanionAdBreak(companionAdBreakData: CompanionAdBreakData)
    fun onPlayheadPosition(positionInMs: Long)
    fun onNonLinearAdEvent(nonLinearAdData: NonLinearAdData)
    fun sessionWillRetry(error: PlayerError)
    fun isActive(): Boolean

    /**
     * Refreshes the RalneTix ad tracking.
     *
     * @param rangeInMilliseconds The range of ad tracking to refresh.
     * @param delayTime The delay before refreshing.
     */
    fun refreshTracking(rangeInMilliseconds: ClosedRange<Long>? = null, delayTime: Duration? = null, isPrefetch: Boolean = false)
}
