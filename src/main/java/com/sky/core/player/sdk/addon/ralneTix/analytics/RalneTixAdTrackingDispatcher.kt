package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData

/**
 * Represents an ad tracking dispatcher for ad manager business logic for dispatching tracking events.
 */
internal interface RalneTixAdTrackingDispatcher {

    /**
     * Add the observer told when a held-back tracking event is sent from the cache.
     *
     * @param observer Observer.
     */
    fun addCacheObserver(observer: TrackingCacheObserver)

    /**
     * Send the tracking events held back for ads and breaks that now have tracking beacons.
     */
    fun dispatchQueuedEventsIfNeeded(vmapAdBreaks: Collection<VmapAdBreak>)

    /**
     * Execute ad break tracking.
     *
     * @param adBreak Ad break tracking event.
     * @param trackingType Ad break tracking event type.
     * @param onReportAdBreakEvent Execute on success tracking delivery.
     */
    fun reportAdBreakTracking(
        adBreak: VmapAdBreak,
        trackingType: TrackingType,
        onReportAdBreakEvent: (() -> Unit)? = null,
    )

    /**
     * Execute ad tracking.
     *
     * @param ad Ad tracking event.
     * @param trackingType Ad tracking event type.
     * @param onReportAdEvent Execute on success tracking delivery.
     */
    fun reportAdTracking(
        ad: VastAdData,
        trackingType: TrackingType,
        onReportAdEvent: (() -> Unit)? = null,
    )

    /**
     * Execute ad quartile tracking.
     *
     * @param ad Ad quartile tracking event.
     * @param onReportQuartileEvent Execute on success tracking delivery.
     */
    fun reportQuartileEvent(
        quartile: Quartile,
        ad: VastAdData,
        onReportQuartileEvent: (() -> Unit)? = null,
    )

    /**
     * Execute companion ad quartile tracking.
     *
     * @param ad Companion ad quartile tracking event.
     * @param onReportQuartileEvent Execute on success tracking delivery.
     */
    fun reportCompanionQuartileEvent(
        quartile: Quartile,
        ad: VmapCompanionAdData,
        onReportQuartileEvent: (() -> Unit)? = null,
    )

    /**
     * Execute NonLinear ad tracking.
     *
     * @param nonLinearAdData NonLinear ad tracking event.
     * @param trackingType NonLinear ad tracking event type.
     */
    fun reportNonLinearAdTracking(
        nonLinearAdData: VmapNonLinearAdData,
        trackingType: TrackingType,
    )

    /**
     * Execute companion ad tracking.
     *
     * @param companionAdData Companion ad tracking event.
     * @param trackingType Companion ad tracking event type.
     */
    fun reportCompanionAdTracking(
        companionAdData: VmapCompanionAdBreakData,
        trackingType: TrackingType,
    )
}
