package com.sky.core.player.sdk.addon.ralneTix

import errors.PlayerError

import com.sky.core.player.addon.common.ads.AdQuartileListener
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import kotlin.time.Duration

/**
 * Ad tracking service for one proxy session. It also listens for quartile events through
 * AdQuartileListener. Callers start a session with startSession, then feed it positions and
 * manifest avails, and end it with destroySession. Every optional argument of refreshTracking and
 * the isPrefetch flag of updateUsingManifestAds have defaults, so callers can pass only the
 * position-driven case. The two suspend-free update paths share state, so they are expected to run
 * against the same session.
 */
internal interface RalneTixAdvertService : AdQuartileListener {
    /**
     * Was the main bootstrap manifest successfully prefetched for ads
     */
    var hasPrefetched: Boolean

    /**
     * Start a proxy session for the given bootstrap url.
     * @param bootstrapUrl the bootstrap url to use for this session
     * @return the session end point
     */
    suspend fun startSession(bootstrapUrl: String): String

    /**
     * For the given current position, trigger tracking for that time range to fire if ads are present.
     *
     * @param rangeInMilliseconds the range of time to refresh tracking for
     * @param delayTime delay to be applied before triggering tracking
     * @param isPrefetch if being triggered from a prefetch session
     */
    fun refreshTracking(
        rangeInMilliseconds: ClosedRange<Long>? = null,
        delayTime: Duration? = null,
        isPrefetch: Boolean = false
    )

    /**
     * Current playing position in ms for the tracking to be refreshed against
     */
    fun currentPositionUpdated(positionInMs: Long)

    /**
     * For the current session, destroy and clear out any data stored.
     */
    fun destroySession(endedInError: Boolean)

    /**
     * To populate the ad service with a list of ad breaks from a manifest fetch.
     * @param avails List of avails parsed from the given manifest
     * @param isPrefetch if being triggered from a prefetch session
     */
    fun updateUsingManifestAds(avails: List<RalneTixAvail>, isPrefetch: Boolean = false)

    /**
     * To handle a player error and update on screen events if ads are required.
     * @param error player error for the session
     */
    fun sessionWillRetry(error: PlayerError)

    /**
     * Handler for non-linear having started
     */
    fun nonLinearAdStarted(nonlinearAd: NonLinearAdData)

    /**
     * Handler for non-linear having ended
     */
    fun nonLinearAdEnded(nonlinearAd: NonLinearAdData)

    /**
     * Tracking for non-linear ad shown has been sent
     */
    fun nonLinearAdShown(nonlinearAd: NonLinearAdData)

    /**
     * Handler for companion ad break having started
     */
    fun companionAdBreakStarted(adBreak: CompanionAdBreakData)

    /**
     * Handler for companion ad break having ended
     */
    fun companionAdBreakEnded(adBreak: CompanionAdBreakData)

    /**
     * Tracking for companion ad shown has been sent
     */
    fun companionAdBreakShown(adBreak: CompanionAdBreakData)
}
