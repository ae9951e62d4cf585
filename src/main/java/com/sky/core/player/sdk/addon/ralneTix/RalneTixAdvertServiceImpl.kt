package com.sky.core.player.sdk.addon.ralneTix

import android.net.Uri
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdQuartile
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import ads.model.NonLinearAdData
import ads.model.AdTrackingSource
import app.ralnetix.ElteRoParser
import app.player.errors.PlayerError
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSession
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.bootstrap.RalneTixBootstrapResponse
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ralnetix.bootstrap.RalneTixBootstrapParameters
import logging.createTag
import logging.logDebug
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
) : AdBreakListener {
    private val logTag = createTag(this, "RalneTixAdvertService")
    private var analyticsSession: RalneTixAnalyticsSession? = null
    private var sessionUrl: String? = null
    private var prefetching = false

    /**
     * Bootstraps and starts the analytics session.
     *
     * @param bootstrapUrl The bootstrap endpoint for the RalneTix service
     *
     * @return a resolved manifest URL that can be used to play the stream
     */
    override suspend fun startSession(bootstrapUrl: String): String {
        logDebug(logTag) { "startSession bootstrapUrl: $bootstrapUrl" }

        // Resolve the bootstrap URL
        val response = networkService.getBootstrapResponse(bootstrapUrl, bootstrapParams, disablePreInit)

        // The tracking URL must be stored before requestTrackingResponse or
        // initialiseAnalyticsSession run, because both read sessionUrl and do nothing while it is
        // null.
        sessionUrl = response.trackingUrl

        // Live preroll avails are delivered to the listener before any tracking request, and only
        // when the parser returns a non-null result.
        ElteRoParser.getAvails(response.adsConfiguration?.elteRoJson, deviceContext.labels())?.apply {
            analyticsSessionListener.onAdBreaksAvailable(this)
        }

        // With pre-initialisation disabled, no analytics session is created here; it is created
        // lazily by the first updateUsingManifestAds call instead.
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
        logDebug(logTag) { "refreshTracking enter" }
        // The refresh runs asynchronously, so analyticsSession is read only after the optional
        // delay; if endSession runs in between, the refresh is silently skipped.
        scope.launch {
            delayTime?.let { delay(it) }
            analyticsSession?.refresh(
                booleanRangeMilliseconds = rangeInMilliseconds,
                prefetchDone = {
                    if (isPrefetch) setPrefetching(true)
                },
            )
        }
    }

    override fun seekTo(positionInMs: Long) {
        analyticsSession?.seekTo(positionInMs)
    }

    override fun isPrefetching(): Boolean {
        return prefetching
    }

    override fun onAdQuartileChanged(
        quartile: AdQuartile,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        analyticsSession?.onAdQuartileChanged(quartile, adData, adBreak)
    }

    override fun onAdQuartileReached(
        quartile: AdQuartile,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        // Delegates to the interface's default behaviour rather than forwarding to the analytics
        // session, unlike onAdQuartileChanged.
        super.onAdQuartileReached(quartile, adData, adBreak)
    }

    override fun onCompanionAdQuartileReached(quartile: AdQuartile, companionAdData: CompanionAdData, companionAdBreakData: CompanionAdBreakData) {
        analyticsSession?.onCompanionAdQuartileReached(quartile, companionAdData, companionAdBreakData)
    }

    override fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {
        analyticsSession?.onCompanionAdBreakStarted(companionAdBreakData)
    }

    override fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {
        analyticsSession?.onCompanionAdBreakEnded(companionAdBreakData)
    }

    override fun sessionWillRetry(error: PlayerError) {
        analyticsSession?.sessionWillRetry(error)
    }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        analyticsSession?.onNonLinearAdStarted(nonLinearAdData)
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        analyticsSession?.onNonLinearAdEnded(nonLinearAdData)
    }

    override fun onCompanionAdBreakUpdated(companionAdBreakData: CompanionAdBreakData) {
        analyticsSession?.onCompanionAdBreakUpdated(companionAdBreakData)
    }

    override fun onNonLinearAdUpdated(nonLinearAdData: NonLinearAdData) {
        analyticsSession?.onNonLinearAdUpdated(nonLinearAdData)
    }

    /**
     * The listener is removed before stopping so that no callbacks from the stopping session reach
     * it; the error callback fires only after all state is cleared.
     */
    override fun endSession(endedInError: Boolean) {
        analyticsSession?.removeSessionListener(analyticsSessionListener)
        analyticsSession?.stop()
        analyticsSession = null
        sessionUrl = null
        // Resetting the flag here keeps isPrefetching from reporting a stale prefetch into the
        // next session.
        setPrefetching(false)
        if (endedInError) analyticsSessionListener.onSessionError()
    }

    override fun updateUsingManifestAds(
        avails: List<RalneTixAvail>,
        isPrefetch: Boolean,
    ) {
        logDebug(logTag) { "updateUsingManifestAds isPrefetch $isPrefetch" }

        // Creates the session on demand when startSession skipped it; if sessionUrl is still null,
        // no session exists and the update below is skipped.
        if (analyticsSession == null) {
            initialiseAnalyticsSession()
        }

        analyticsSession?.update(
            avails = avails,
            adaptionSetAvailIds = listOf(),
            samplePING = null,
            isAdsOnPauseEnabled = isAdsOnPauseEnabled,
            isFrameAdsEnabled = isFrameAdsEnabled,
            isInfiniteDvrWindow = isInfiniteDvrWindow,
            disablePreInit = disablePreInit,
            source = AdTrackingSource.MANIFEST,
        )
        // A prefetch update is followed by an immediate refresh with no range and no delay, which
        // marks prefetching once it completes.
        if (isPrefetch) {
            logDebug(logTag) { "refreshTracking isPrefetch TRUE" }
            refreshTracking(isPrefetch = true)
        }
    }

    fun setPrefetching(prefetching: Boolean) {
        this.prefetching = prefetching
    }

    /**
     * Starts tracking for the current session URL by creating an analytics session and refreshing it.
     */
    private suspend fun requestTrackingResponse() {
        logDebug(logTag) { "requestTrackingResponse enter" }
        // The URL is copied to a local so the null check holds for this call even though
        // sessionUrl is a mutable property.
        val trackingUrl = sessionUrl
        if (trackingUrl != null) {
            initialiseAnalyticsSession()

            logDebug(logTag) { "currentSession.refresh()" }
            analyticsSession?.refresh()
        }
    }

    /**
     * Each call replaces any existing session without stopping it or removing its listener;
     * callers invoke it only when no session is expected to exist.
     */
    private fun initialiseAnalyticsSession() {
        logDebug(logTag) { "initialiseAnalyticsSession enter" }
        // Create a new analytics session for the tracking URL
        sessionUrl?.let { trackingUrl ->
            val session = analyticsSessionFactory.create(
                trackingUrl = trackingUrl,
                isAdsOnPauseEnabled = isAdsOnPauseEnabled,
                isFrameAdsEnabled = isFrameAdsEnabled,
                isInfiniteDvrWindowEnabled = isInfiniteDvrWindow,
                disablePreInit = disablePreInit,
                isPaginationEnabled = isPaginationEnabled,
            )

            session.addSessionListener(analyticsSessionListener)
            analyticsSession = session
            logDebug(logTag) { "initialiseAnalyticsSession exit" }
        }
    }
}
