/*
 * Wraps a server-side ad insertion service. startSession fetches a bootstrap response, stores its
 * tracking URL, passes any ad breaks parsed from the embedded JSON to the listener, and returns a
 * playable manifest URL. An analytics session is built from the stored tracking URL, either right
 * after bootstrap when pre-init is enabled or lazily when manifest ads arrive. Playback and ad
 * events are then forwarded to that session, and each call is dropped while no session exists.
 * destroySession clears the session, the URL and the prefetch flag, so the next startSession
 * begins from a clean state.
 */
package com.sky.core.player.sdk.addon.ralneTix

import android.net.Uri
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.ads.SSAIAdBreakSource
import com.sky.core.player.addon.common.internal.util.NativeLogger
import app.ralnetix.ElteRoParser
import errors.PlayerError
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSession
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ralnetix.bootstrap.RalneTixBootstrapParameters
import kotlin.time.Duration

internal class RalneTixAdvertServiceImpl(
    private val bootstrapParams: RalneTixBootstrapParameters,
    private val proxyEndpoint: String,
    private val networkService: RalneTixNetworkService,
    private val analyticsSessionFactory: RalneTixAnalyticsSessionFactory,
    private val analyticsSessionListener: RalneTixAnalyticsSessionListener,
    private val isAdsOnPauseEnabled: Boolean,
    private val isFrameAdsEnabled: Boolean,
    private val isInfiniteDvrWindow: Boolean,
    private val disablePreInit: Boolean,
    private val scope: CoroutineScope,
    private val deviceContext: DeviceContext,
    private val isPaginationEnabled: Boolean,
    private val logger: NativeLogger,
) : RalneTixAdvertService {
    /**
     * Stays null until initialiseAnalyticsSession runs with a non-null sessionUrl. Every
     * forwarding method uses a safe call, so events sent before then are silently ignored.
     */
    private var analyticsSession: RalneTixAnalyticsSession? = null
    /**
     * Holds the tracking URL from the bootstrap response until destroySession clears it. No
     * analytics session can be created while it is null.
     */
    private var sessionUrl: String? = null
    /**
     * Becomes true only when a prefetch refresh succeeds, and destroySession resets it to false.
     */
    override var hasPrefetched = false

    /**
     * Bootstraps and starts the analytics session.
     *
     * @param bootstrapUrl The bootstrap endpoint for the RalneTix service
     *
     * @return a resolved manifest URL that can be used to play the stream
     */
    override suspend fun startSession(bootstrapUrl: String): String {
        logger.debug("startSession bootstrapUrl: $bootstrapUrl")

        // Resolve the bootstrap URL
        val response = networkService.getBootstrapResponse(bootstrapUrl, bootstrapParams, disablePreInit)

        // This must be stored before requestTrackingResponse runs, because both it and
        // initialiseAnalyticsSession read sessionUrl.
        sessionUrl = response.trackingUrl

        // The block under apply runs only when getAvails returns non-null, so the listener is
        // never called with a missing result.
        ElteRoParser.getAvails(response.vamResponse?.elteRoJson, deviceContext.platformName)?.apply {
            analyticsSessionListener.onElteRoVmapAdBreaksReceived(this)
        }

        // When pre-init is disabled, no session is created here; updateUsingManifestAds creates it
        // later.
        if (!disablePreInit) requestTrackingResponse()

        // Relative manifest URLs are resolved against the proxy endpoint
        val manifestUrl =
            if (Uri.parse(response.manifestUrl).scheme != null) {
                response.manifestUrl
            } else {
                null
            }
        return manifestUrl ?: ("https://" + proxyEndpoint + response.manifestUrl)
    }

    /**
     * Refresh tracking on the existing analytics session.
     */
    override fun refreshTracking(rangeInMilliseconds: ClosedRange<Long>?, delayTime: Duration?, isPrefetch: Boolean) {
        logger.debug("refreshTracking enter")
        // The refresh runs asynchronously on the injected scope, so this method returns before the
        // optional delay ends. If the session is destroyed during the delay, analyticsSession is
        // null by then and the refresh is skipped.
        scope.launch {
            delayTime?.let { delay(it) }
            // hasPrefetched is set only in the success callback, so a failed prefetch refresh
            // leaves the flag unchanged.
            analyticsSession?.refresh(
                rangeInMilliseconds = rangeInMilliseconds,
                onTrackingResponseSuccess = {
                    if (isPrefetch) setPrefetching(true)
                },
            )
        }
    }

    override fun currentPositionUpdated(positionInMs: Long) {
        analyticsSession?.currentPositionUpdated(positionInMs)
    }

    override fun onQuartileReached(
        quartile: Quartile,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        analyticsSession?.onQuartileReached(quartile, adData, adBreak)
    }

    override fun onCompanionQuartileReached(quartile: Quartile, companionAdData: CompanionAdData, companionAdBreakData: CompanionAdBreakData) {
        analyticsSession?.onCompanionQuartileReached(quartile, companionAdData, companionAdBreakData)
    }

    override fun companionAdBreakStarted(adBreak: CompanionAdBreakData) {
        analyticsSession?.companionAdBreakStarted(adBreak)
    }

    override fun companionAdBreakEnded(adBreak: CompanionAdBreakData) {
        analyticsSession?.companionAdBreakEnded(adBreak)
    }

    override fun companionAdBreakShown(adBreak: CompanionAdBreakData) {
        analyticsSession?.companionAdBreakShown(adBreak)
    }

    override fun sessionWillRetry(error: PlayerError) {
        analyticsSession?.sessionWillRetry(error)
    }

    override fun nonLinearAdStarted(nonlinearAd: NonLinearAdData) {
        analyticsSession?.nonLinearAdStarted(nonlinearAd)
    }

    override fun nonLinearAdEnded(nonlinearAd: NonLinearAdData) {
        analyticsSession?.nonLinearAdEnded(nonlinearAd)
    }

    override fun nonLinearAdShown(nonlinearAd: NonLinearAdData) {
        analyticsSession?.nonLinearAdShown(nonlinearAd)
    }

    override fun destroySession(endedInError: Boolean) {
        // The listener is detached first, then the session is destroyed and all per-session state
        // is cleared.
        analyticsSession?.removeListener(analyticsSessionListener)
        analyticsSession?.destroySession()
        analyticsSession = null
        sessionUrl = null
        setPrefetching(false)
        // The release notification is sent only when the session ended in error.
        if (endedInError) analyticsSessionListener.notifySSAISessionReleased()
    }

    override fun updateUsingManifestAds(
        avails: List<RalneTixAvail>,
        isPrefetch: Boolean,
    ) {
        logger.debug("updateUsingManifestAds isPrefetch $isPrefetch")

        // The session is created lazily here. If sessionUrl is null, because startSession has not
        // run or the session was destroyed, no session is created and the update below is skipped.
        if (analyticsSession == null) {
            initialiseAnalyticsSession()
        }

        // Manifest ads carry only linear avails, so the non-linear list is empty and the source is
        // tagged MANIFEST.
        analyticsSession?.update(
            responseAvails = avails,
            responseNonLinearAvails = listOf(),
            isAdsOnPauseEnabled = isAdsOnPauseEnabled,
            isFrameAdsEnabled = isFrameAdsEnabled,
            isInfiniteDvrWindow = isInfiniteDvrWindow,
            disablePreInit = disablePreInit,
            adBreakSource = SSAIAdBreakSource.MANIFEST,
        )
        if (isPrefetch) {
            logger.debug("refreshTracking isPrefetch TRUE")
            // This refresh runs on the coroutine scope, and its success callback sets
            // hasPrefetched to true.
            refreshTracking(isPrefetch = true)
        }
    }

    /**
     * Writes the same flag as assigning hasPrefetched directly. It is used by the refresh callback
     * and by destroySession.
     */
    fun setPrefetching(prefetching: Boolean) {
        this.hasPrefetched = prefetching
    }

    /**
     * Starts tracking for the current session URL by creating an analytics session and refreshing it.
     */
    private suspend fun requestTrackingResponse() {
        logger.debug("requestTrackingResponse enter")
        val trackingUrl = sessionUrl
        // Reads a local copy of sessionUrl; when there is no tracking URL, nothing is created or
        // refreshed.
        if (trackingUrl != null) {
            initialiseAnalyticsSession()

            logger.debug("currentSession.refresh()")
            // Unlike refreshTracking, this refresh runs without a range, a delay or a prefetch
            // callback.
            analyticsSession?.refresh()
        }
    }

    /**
     * Does nothing when sessionUrl is null. The listener is attached before the session is stored
     * in analyticsSession, so any caller that finds the field set gets a session that already
     * reports to the listener.
     */
    private fun initialiseAnalyticsSession() {
        logger.debug("initialiseAnalyticsSession enter")
        // Create a new analytics session for the tracking URL
        sessionUrl?.let { trackingUrl ->
            val session = analyticsSessionFactory.createSession(
                trackingUrl = trackingUrl,
                isAdsOnPauseEnabled = isAdsOnPauseEnabled,
                isFrameAdsEnabled = isFrameAdsEnabled,
                isInfiniteDvrWindow = isInfiniteDvrWindow,
                disablePreInit = disablePreInit,
                isPaginationEnabled = isPaginationEnabled,
            )

            session.addListener(analyticsSessionListener)
            analyticsSession = session
            logger.debug("initialiseAnalyticsSession exit")
        }
    }
}
