/*
 * Routes ad tracking reports either straight to the network service or into a replay buffer to be
 * sent later. Each caching-aware report method checks the item's tracking list. If that list is
 * empty and caching is enabled, it stores only the identifier and type as a cached event.
 * Otherwise it launches a coroutine that takes the shared mutex, runs the optional callback and
 * then calls the network service with a 10,000 timeout. dispatchQueuedEventsIfNeeded later drains
 * the buffer under the same mutex, resolving each stored identifier against the ad breaks it is
 * given.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixCachedTrackingEvent
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Instrumented
internal class RalneTixAdTrackingDispatcherImpl(
    private val networkService: RalneTixNetworkService,
    private val scope: CoroutineScope,
    private val replayBuffer: ReplayBuffer<RalneTixCachedTrackingEvent>,
    private val enableCaching: Boolean,
    private val logger: NativeLogger,
) : RalneTixAdTrackingDispatcher {

    /**
     * Shared by dispatchRequest and the drain in dispatchQueuedEventsIfNeeded, so network calls
     * from this instance run one at a time and a drain never interleaves with a live request.
     */
    private val mutex: Mutex = Mutex()
    /**
     * Holds a single observer; each addCacheObserver call replaces the previous one. It is
     * notified only for replayed events, never for events sent directly.
     */
    private var listener: TrackingCacheObserver? = null

    override fun addCacheObserver(observer: TrackingCacheObserver) {
        listener = observer
    }

    override fun reportQuartileEvent(
        quartile: Quartile,
        ad: VastAdData,
        onReportQuartileEvent: (() -> Unit)?,
    ) {
        // Example: an ad with an empty trackingEvents list and enableCaching true is queued; the
        // same ad with enableCaching false is sent at once.
        if (!ad.trackingEvents.shouldCacheEvent()) {
            // A quartile without a tracking type is dropped here without a request or a callback;
            // in the cached branch the quartile is stored anyway and handled at drain time.
            val quartileType = quartile.trackingTypeForQuartile() ?: return
            dispatchRequest {
                // The callback runs inside the locked coroutine, so it fires only when this
                // request gets its turn on the mutex, just before the network call.
                onReportQuartileEvent?.invoke()
                networkService.trackAdCreative(ad, quartileType, 10_000L)
            }
        } else {
            // Only the ad id and quartile are kept; the full ad is looked up again from the ad
            // breaks when the buffer is drained.
            replayBuffer.add(
                RalneTixCachedTrackingEvent.QuartileEvent(ad.adId, quartile)
            )
        }
    }

    override fun reportAdTracking(
        ad: VastAdData,
        trackingType: TrackingType,
        onReportAdEvent: (() -> Unit)?
    ) {
        if (!ad.trackingEvents.shouldCacheEvent()) {
            dispatchRequest {
                onReportAdEvent?.invoke()
                networkService.trackAdCreative(ad, trackingType, 10_000L)
            }
        } else {
            replayBuffer.add(RalneTixCachedTrackingEvent.AdEvent(ad.adId, trackingType))
        }
    }

    override fun reportCompanionQuartileEvent(
        quartile: Quartile,
        ad: VmapCompanionAdData,
        onReportQuartileEvent: (() -> Unit)?
    ) {
        if (!ad.trackingEvents.shouldCacheEvent()) {
            val quartileType = quartile.trackingTypeForQuartile() ?: return
            dispatchRequest {
                onReportQuartileEvent?.invoke()
                networkService.trackAdSlot(ad, quartileType, 10_000L)
            }
        } else {
            replayBuffer.add(
                RalneTixCachedTrackingEvent.QuartileEvent(ad.adId, quartile)
            )
        }
    }

    /**
     * Unlike the quartile, ad and ad-break reports, this one never checks for caching, so it is
     * always sent straight away.
     */
    override fun reportNonLinearAdTracking(nonLinearAdData: VmapNonLinearAdData, trackingType: TrackingType) {
        dispatchRequest {
            networkService.trackAd(nonLinearAdData, trackingType, 10_000L)
        }
    }

    override fun reportAdBreakTracking(
        adBreak: VmapAdBreak,
        trackingType: TrackingType,
        onReportAdBreakEvent: (() -> Unit)?
    ) {
        if (!adBreak.trackingEvents.shouldCacheEvent()) {
            dispatchRequest {
                onReportAdBreakEvent?.invoke()
                networkService.trackAdBreak(adBreak, trackingType, 10_000L)
            }
        } else {
            replayBuffer.add(
                RalneTixCachedTrackingEvent.AdBreakEvent(adBreak.identifier, trackingType),
            )
        }
    }

    /**
     * Also bypasses the cache check and is always sent immediately.
     */
    override fun reportCompanionAdTracking(companionAdData: VmapCompanionAdBreakData, trackingType: TrackingType) {
        dispatchRequest {
            networkService.trackAdPod(companionAdData, trackingType, 10_000L)
        }
    }

    /**
     * Each call launches its own drain, and the mutex serializes concurrent drains. Events added
     * before the emptiness check in a running drain are handled by that same drain.
     */
    override fun dispatchQueuedEventsIfNeeded(vmapAdBreaks: Collection<VmapAdBreak>) {
        scope.launch {
            mutex.withLock {
                while (!replayBuffer.isEmpty()) {
                    when (val event = replayBuffer.poll()) {
                        is RalneTixCachedTrackingEvent.AdBreakEvent -> dispatchAdBreakEvent(vmapAdBreaks, event)
                        is RalneTixCachedTrackingEvent.AdEvent -> dispatchAdEvent(vmapAdBreaks, event)
                        is RalneTixCachedTrackingEvent.QuartileEvent -> dispatchQuartileEvent(vmapAdBreaks, event)
                        // The loop runs only while the buffer holds events, so poll yields one.
                        null -> Unit
                    }
                }
            }
        }
    }

    private suspend fun dispatchAdBreakEvent(vmapAdBreaks: Collection<VmapAdBreak>, event: RalneTixCachedTrackingEvent.AdBreakEvent) {
        // The observer is told before the lookup, so it hears about the event even when the ad
        // break cannot be found.
        listener?.onCachedAdBreakEvent(event.identifier, event.trackingType)
        val adBreak = vmapAdBreaks.findAdBreak(event.identifier)
        if (adBreak != null) {
            networkService.trackAdBreak(adBreak, event.trackingType, 10_000L)
        } else {
            // An unmatched event is logged and discarded, not put back in the buffer.
            logger.error("Queued tracking ${event.trackingType} for ad-break: ${event.identifier} not found in Ad-breaks")
        }
    }

    private suspend fun dispatchAdEvent(vmapAdBreaks: Collection<VmapAdBreak>, event: RalneTixCachedTrackingEvent.AdEvent) {
        listener?.onCachedAdEvent(event.id, event.trackingType)
        val ad = vmapAdBreaks.findAd(event.id)
        if (ad != null) {
            networkService.trackAdCreative(ad, event.trackingType, 10_000L)
        } else {
            logger.error("Queued tracking ${event.trackingType} failed for ad: ${event.id} not found in Ad-breaks")
        }
    }

    private suspend fun dispatchQuartileEvent(vmapAdBreaks: Collection<VmapAdBreak>, event: RalneTixCachedTrackingEvent.QuartileEvent) {
        // As with the other replayed events, the observer is notified whether or not the ad or its
        // tracking type is later found.
        listener?.onCachedQuartileAdEvent(event.quartile, event.adId)
        val ad = vmapAdBreaks.findAd(event.adId)
        if (ad != null) {
            val quartileType = event.quartile.trackingTypeForQuartile()
            if (quartileType != null) {
                networkService.trackAdCreative(ad, quartileType, 10_000L)
                return
            }
        }
        // Reached when the ad is unknown or the quartile has no tracking type
        logger.error("Queued quartile Tracking ${event.quartile} failed for ad: ${event.adId} not found in Ad-breaks")
    }

    /**
     * Fire-and-forget: the caller returns before the request runs, and any failure is left to the
     * scope's own handling.
     */
    private fun dispatchRequest(request: suspend () -> Unit) {
        scope.launch {
            mutex.withLock {
                request()
            }
        }
    }

    /**
     * With duplicate identifiers, the first matching ad break in collection order wins.
     */
    private fun Collection<VmapAdBreak>.findAdBreak(adBreakIdentifier: String): VmapAdBreak? = this.firstOrNull {
            adBreak ->
        adBreak.identifier == adBreakIdentifier
    }

    /**
     * Flattens the ads of every break in order and stops lazily at the first ad with a matching
     * id.
     */
    private fun Collection<VmapAdBreak>.findAd(adId: String): VastAdData? = this.asSequence()
        .flatMap { it.ads }
        .firstOrNull { ad -> ad.adId == adId }

    // Events are held back while no tracking events are known yet and caching is enabled
    private fun List<Tracking>.shouldCacheEvent(): Boolean = this.isEmpty() && enableCaching
}
