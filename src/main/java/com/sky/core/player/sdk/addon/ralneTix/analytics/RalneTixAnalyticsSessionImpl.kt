/*
 * Turns player position updates and ad-event callbacks into ad tracking reports and listener
 * notifications for server-side inserted ads. refresh fetches a tracking response, with a
 * pagination token if enabled. It turns the response's Cache-Control max-age into a cooldown and
 * hands the avails to the repository. The repository then calls back adBreakListDidChange, which
 * is passed on to listeners. currentPositionUpdated looks up the break and ad at the playhead and
 * assigns them to two observed properties, whose change handlers send the start and end events.
 * The cache observer callbacks send listener reports for events sent later, but only while the
 * player is still in the matching break or ad.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.ads.SSAIAdBreakSource
import com.sky.core.player.addon.common.ads.ralneTixAdOrigin
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNonLinearAvail
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import errors.PlayerError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates.observable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The feature flags given to the constructor are not read here except in refresh, which passes
 * them unchanged to repo.update.
 */
internal class RalneTixAnalyticsSessionImpl(
    private val analyticsUrl: String,
    private val networkService: RalneTixNetworkService,
    private val repo: RalneTixMainAssetAdRepository,
    private val scope: CoroutineScope,
    private val isAdsOnPauseEnabled: Boolean,
    private val isFrameAdsEnabled: Boolean,
    private val isInfiniteDvrWindow: Boolean,
    private val disablePreInit: Boolean,
    private val ralneTixAdTrackingDispatcher: RalneTixAdTrackingDispatcher,
    private val logger: NativeLogger,
    private val isPaginationEnabled: Boolean
) : RalneTixAnalyticsSession,
    RalneTixAdRepositoryListener,
    TrackingCacheObserver,
    RalneTixAdTrackingDispatcher by ralneTixAdTrackingDispatcher {
    /**
     * Listeners are notified in the order they were added; destroySession empties the list.
     */
    private val listeners = mutableListOf<RalneTixAnalyticsSessionListener>()
    /**
     * Only ever added to, so each empty ad break is reported at most once for the life of this
     * session.
     */
    private var reportedEmptyAdBreakIds = mutableListOf<String>()

    /**
     * Changes are compared by identifier, so swapping in a new object with the same identifier
     * (for example after a repository refresh) fires nothing. Moving straight from break A to
     * break B fires the end of A, then the start of B.
     */
    private var currentAdBreak: VmapAdBreak? by observable(null) { _, old, new ->
        // report exit/entry of AdBreak
        // aka the player has left or entered an AdBreak
        if (old?.identifier != new?.identifier) {
            old?.let { notifyAdBreakEnd(it) }
            new?.let { notifyAdBreakStart(it) }
        }
    }

    /**
     * Compared by adId; leaving ad X for ad Y fires the end of X before the start of Y, and
     * setting the same ad again fires nothing.
     */
    private var currentAdvert: VastAdData? by observable(null) { _, old, new ->
        // report exit/entry of Ad
        // aka the player has left or entered an Ad
        if (old?.adId != new?.adId) {
            old?.let { notifyAdEnd(it) }
            new?.let { notifyAdStart(it) }
        }
    }

    // region notifiers
    private fun notifyAdBreakEnd(adBreak: VmapAdBreak) {
        // On break end the tracking report goes out before listeners hear onAdvertBreakEnd, the
        // reverse of the start order below.
        reportAdBreakTracking(
            adBreak,
            TrackingType.BREAK_END
        )
        listeners.forEach {
            it.onAdvertBreakEnd(adBreak)
        }
    }

    private fun notifyAdBreakStart(adBreak: VmapAdBreak) {
        listeners.forEach {
            it.onAdvertBreakStart(adBreak)
        }
        // The trailing block sends onReportAdBreakStart; onCachedAdBreakEvent sends the same
        // listener call for a break start that is dispatched from the cache.
        reportAdBreakTracking(
            adBreak,
            TrackingType.BREAK_START
        ) {
            listeners.forEach { it.onReportAdBreakStart(adBreak) }
        }
    }

    private fun notifyAdEnd(ad: VastAdData) {
        // Listeners are told only if a current break exists at this moment; the COMPLETE report is
        // sent either way.
        reportAdTracking(ad, TrackingType.COMPLETE)
        currentAdBreak?.let { adBreak ->
            listeners.forEach { it.onAdvertEnd(ad, adBreak) }
        }
    }

    private fun notifyAdStart(ad: VastAdData) {
        currentAdBreak?.let { adBreak ->
            listeners.forEach { it.onAdvertStart(ad, adBreak) }
        }
        // The impression's trailing block sends onReportAdvertStart, again only while a current
        // break is set; onCachedAdEvent covers impressions dispatched from the cache.
        reportAdTracking(
            ad,
            TrackingType.ADVERT_IMPRESSION
        ) {
            currentAdBreak?.let { adBreak ->
                listeners.forEach { it.onReportAdvertStart(ad, adBreak) }
            }
        }
    }

    private fun triggerCompanionAdBreakEvent(
        companionAdData: CompanionAdBreakData,
        trackingType: TrackingType
    ) {
        // If the repository knows no matching companion break, nothing is reported and no error is
        // logged.
        repo.getVmapCompanionAdBreakData(companionAdData)?.let {
            this@RalneTixAnalyticsSessionImpl.reportCompanionAdTracking(
                companionAdData = it,
                trackingType = trackingType
            )
        }
    }

    private fun triggerNonLinearAdBreakEvent(
        nonLinearAdData: NonLinearAdData,
        trackingType: TrackingType
    ) {
        // Same silent skip when the repository has no matching non-linear ad.
        repo.getVmapNonLinearAdData(nonLinearAdData)?.let {
            reportNonLinearAdTracking(
                nonLinearAdData = it,
                trackingType = trackingType
            )
        }
    }

    // runs the block only when both the ad break and the ad are present, otherwise returns null
    private inline fun VmapAdBreak?.whenNotNull(
        adData: VastAdData?,
        block: (VmapAdBreak, VastAdData) -> Unit
    ): Unit? =
        if (this != null && adData != null) block(this, adData) else null

    // endregion

    init {
        // Registering here means repository changes and cached-event callbacks reach this session
        // from construction onward.
        repo.addListener(this)
        ralneTixAdTrackingDispatcher.addCacheObserver(this)
    }

    override fun addListener(listener: RalneTixAnalyticsSessionListener) {
        listeners.add(listener)
    }

    /**
     * Runs on each position tick; the change handlers on currentAdBreak and currentAdvert do the
     * reporting, so repeated ticks inside the same ad send nothing.
     */
    override fun currentPositionUpdated(positionInMs: Long) {
        // report exit/entry of AdBreak
        // aka the player has left or entered an AdBreak
        repo.getAdPairAtPosition(positionInMs).let { adPair ->
            if (adPair != null) {
                // The break is set before the ad so that notifyAdStart already sees it; if the ad
                // were set first when entering from content, currentAdBreak would still be null
                // and onAdvertStart would be skipped.
                currentAdBreak = adPair.adBreak
                currentAdvert = adPair.advert
            } else {
                // The ad is cleared before the break so that notifyAdEnd still finds the break and
                // listeners get onAdvertEnd with it.
                currentAdvert = null
                currentAdBreak = null
            }
        }

        // report completion of EmptyAdBreak
        // when the player position hits an EmptyAdBreak it is treated as fully watched
        repo.getEmptyAdBreakAtPosition(positionInMs).let { emptyBreak ->
            if (emptyBreak != null && !reportedEmptyAdBreakIds.contains(emptyBreak.identifier)) {
                // report both start and end of the empty ad break, once per identifier
                reportAdBreakTracking(emptyBreak, TrackingType.BREAK_START)
                // Start and end go out back to back with no listener callbacks, since an empty
                // break has no ads to play.
                reportAdBreakTracking(emptyBreak, TrackingType.BREAK_END)
                // Example: ticks at 5000 and 5500 ms both inside empty break E report E only at
                // 5000.
                reportedEmptyAdBreakIds.add(emptyBreak.identifier)
            }
        }
    }

    /**
     * Network or parsing failures are caught and reported to listeners as onAdvertTrackingFailed,
     * not thrown to the caller.
     */
    override suspend fun refresh(
        rangeInMilliseconds: ClosedRange<Long>?,
        onTrackingResponseSuccess: (() -> Unit)?,
    ) {
        logger.debug("refresh enter")
        // run the request in the session's scope
        withContext(scope.coroutineContext) {
            runCatching {
                // With pagination off, or no stored token, queryParams is null and the request
                // carries no extra query parameter.
                val nextToken = if (isPaginationEnabled) repo.getNextToken() else null
                val queryParams = nextToken?.let {
                    // A stored token "abc" becomes the single parameter aws.nextToken=abc.
                    mapOf(NEXT_TOKEN_QUERY_PARAM_NAME to it)
                }

                networkService.getTrackingResponse(
                    analyticsUrl = analyticsUrl,
                    queryParameters = queryParams
                )
            }.onSuccess { trackingResponse ->
                logger.debug("received tracking response")
                // The success callback runs before the cooldown is sent and before the repository
                // is updated.
                onTrackingResponseSuccess?.invoke()
                // report the Cooldown Update to the listeners.
                // DEFAULT_TIME_BUFFER is added to the Max-Age value.
                val cooldown = parseMaxAge(trackingResponse.cacheControl)?.let {
                    it + DEFAULT_TIME_BUFFER.toDuration(DurationUnit.MILLISECONDS)
                }
                listeners.forEach { listener ->
                    cooldown?.let { listener.onTrackingUpdateCooldownReceived(cooldown = it) }
                }
                // update the repository with the tracking response
                update(
                    responseAvails = trackingResponse.responseBody.avails,
                    responseNonLinearAvails = trackingResponse.responseBody.nonLinearAvails,
                    rangeInMilliseconds = rangeInMilliseconds,
                    isAdsOnPauseEnabled = isAdsOnPauseEnabled,
                    isFrameAdsEnabled = isFrameAdsEnabled,
                    isInfiniteDvrWindow = isInfiniteDvrWindow,
                    disablePreInit = disablePreInit,
                    adBreakSource = SSAIAdBreakSource.MEDIA_TAILOR_TRACKING,
                    nextToken = trackingResponse.responseBody.nextToken,
                )
            }.onFailure { e ->
                logger.error("onAdvertTrackingFailed", e)
                // On failure the repository is left untouched, so the previous ad breaks stay in
                // place.
                listeners.forEach { it.onAdvertTrackingFailed(e) }
            }
        }
    }

    /**
     * Passes everything through to the repository, which calls back adBreakListDidChange if the
     * breaks changed.
     */
    override fun update(
        responseAvails: List<RalneTixAvail>,
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
        rangeInMilliseconds: ClosedRange<Long>?,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        adBreakSource: SSAIAdBreakSource,
        nextToken: String?
    ) {
        // The repository holds the ad breaks; it tells this session (a repository listener) when
        // they change.
        repo.update(
            responseAvails = responseAvails,
            responseNonLinearAvails = responseNonLinearAvails,
            rangeInMilliseconds = rangeInMilliseconds,
            isAdsOnPauseEnabled = isAdsOnPauseEnabled,
            isFrameAdsEnabled = isFrameAdsEnabled,
            isInfiniteDvrWindow = isInfiniteDvrWindow,
            disablePreInit = disablePreInit,
            adBreakSource = adBreakSource,
            nextToken = nextToken,
        )
    }

    /**
     * Clears this session's listeners and stops repository callbacks; currentAdBreak and
     * currentAdvert keep their last values.
     */
    override fun destroySession() {
        repo.removeListener(this)
        listeners.clear()
    }

    override fun removeListener(listener: RalneTixAnalyticsSessionListener) {
        listeners.remove(listener)
    }

    /**
     * Forwarded unchanged to every listener.
     */
    override fun sessionWillRetry(error: PlayerError) {
        listeners.forEach { it.sessionWillRetry(error) }
    }

    override fun adBreakListDidChange(
        vmapAdBreaks: Collection<VmapAdBreak>,
        vmapNonLinearAdData: Collection<VmapNonLinearAdData>,
        vmapCompanionAdBreakData: Collection<VmapCompanionAdBreakData>,
        adBreakSource: SSAIAdBreakSource

    ) {
        // pass the event up the chain
        listeners.forEach {
            it.adBreakListDidChange(
                vmapAdBreaks,
                vmapNonLinearAdData,
                vmapCompanionAdBreakData,
                adBreakSource
            )
        }

        // flush queued tracking events if needed
        if (disablePreInit && adBreakSource == SSAIAdBreakSource.MEDIA_TAILOR_TRACKING) {
            // Queued tracking events are flushed only when pre-init is disabled and the breaks
            // came from the tracking endpoint, using the new break list.
            dispatchQueuedEventsIfNeeded(vmapAdBreaks)
        }
    }

    override fun onQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData) {
        // If the repository has no timing event for this ad and break, nothing is reported and
        // listeners are not told.
        repo.getAdTimingEventFor(adData, adBreak)?.let {
            reportQuartileEvent(
                quartile, it.advert, onReportQuartileEvent = {
                    listeners.forEach {
                        it.onReportQuartileReached(quartile, adData, adBreak)
                    }
                }
            )
        }
    }

    override fun onCompanionQuartileReached(
        quartile: Quartile,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ) {
        // As with linear quartiles, a null lookup drops the event without logging.
        repo.getCompanionAdTimingEventFor(companionAdData, companionAdBreakData)?.let {
            reportCompanionQuartileEvent(
                quartile = quartile,
                ad = it.advert,
                onReportQuartileEvent = {
                    listeners.forEach { listener ->
                        listener.onReportCompanionQuartileReached(
                            quartile,
                            companionAdData,
                            companionAdBreakData
                        )
                    }
                }
            )
        }
    }

    /**
     * The companion and non-linear callbacks map started to BREAK_START, ended to BREAK_END and
     * shown to ADVERT_IMPRESSION.
     */
    override fun companionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {
        triggerCompanionAdBreakEvent(companionAdBreakData, TrackingType.BREAK_START)
    }

    override fun companionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {
        triggerCompanionAdBreakEvent(companionAdBreakData, TrackingType.BREAK_END)
    }

    override fun companionAdBreakShown(companionAdBreakData: CompanionAdBreakData) {
        triggerCompanionAdBreakEvent(companionAdBreakData, TrackingType.ADVERT_IMPRESSION)
    }

    override fun nonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        triggerNonLinearAdBreakEvent(nonLinearAdData, TrackingType.BREAK_START)
    }

    override fun nonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        triggerNonLinearAdBreakEvent(nonLinearAdData, TrackingType.BREAK_END)
    }

    override fun nonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        triggerNonLinearAdBreakEvent(nonLinearAdData, TrackingType.ADVERT_IMPRESSION)
    }

    // region cache observer
    override fun onCachedAdBreakEvent(
        identifier: String,
        trackingType: TrackingType
    ) {
        // A cached event for a break the player has already left is dropped with an error log, so
        // listeners never get a start report for a break that is not current.
        if (currentAdBreak?.identifier != identifier) {
            logger.error("cached ad break id $identifier doesn't match current ad break id")
            return
        }
        when (trackingType) {
            // Only BREAK_START is handled; every other type is logged as unsupported.
            TrackingType.BREAK_START -> {
                currentAdBreak?.apply {
                    listeners.forEach { it.onReportAdBreakStart(this) }
                }
            }
            else -> logger.error("ad break caching for trackingType $trackingType not supported")
        }
    }

    override fun onCachedAdEvent(adId: String, trackingType: TrackingType) {
        // The adId parameter is non-null, so a null currentAdvert also fails this check and
        // returns early.
        if (currentAdvert?.adId != adId) {
            logger.error("cached ad id $adId doesn't match current ad break id")
            return
        }
        when (trackingType) {
            TrackingType.ADVERT_IMPRESSION -> {
                // After the check above, currentAdvert is set, so the error branch is reached only
                // when currentAdBreak is null.
                currentAdBreak.whenNotNull(currentAdvert) { adBreak, advert ->
                    listeners.forEach { it.onReportAdvertStart(advert, adBreak) }
                } ?: logger.error("null adBreak and adData")
            }
            else -> logger.error("ad caching for trackingType $trackingType not supported")
        }
    }

    override fun onCachedQuartileAdEvent(quartile: Quartile, adId: String) {
        // Same guard as onCachedAdEvent: quartiles for an ad the player has left are dropped.
        if (currentAdvert?.adId != adId) {
            logger.error("cached ad id $adId doesn't match current ad id")
            return
        }

        currentAdBreak.whenNotNull(currentAdvert) { adSlot, ad ->
            val adBreakData = adSlot.toAdvertData(ralneTixAdOrigin)
            val adData = ad.toAdData()
            listeners.forEach { it.onReportQuartileReached(quartile, adData, adBreakData) }
        } ?: logger.error("null adBreak and adData")
    }

    // endregion

    // region parse cooldown
    internal fun parseMaxAge(cacheControl: String?): Duration? {
        // Null or "" yields no cooldown.
        if (cacheControl.isNullOrEmpty()) return null

        // Only the first max-age is used: "public, max-age=30" gives 30 s; "max-age=abc" does not
        // match, and a number too large for Long fails toLongOrNull, both giving null.
        val regex = Regex("max-age=(\\d+)")
        val matchResult = regex.find(cacheControl)

        return matchResult?.groupValues?.get(1)?.toLongOrNull()
            ?.toDuration(DurationUnit.SECONDS)
    }
    // endregion

    companion object {
        const val IMPRESSION_TIMEOUT = 10_000L
        /**
         * Milliseconds added to the parsed max-age before it is sent as the cooldown.
         */
        const val DEFAULT_TIME_BUFFER = 100L
        /**
         * Query parameter name that carries the pagination token in refresh.
         */
        const val NEXT_TOKEN_QUERY_PARAM_NAME = "aws.nextToken"
    }
}
