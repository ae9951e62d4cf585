package com.sky.core.player.sdk.addon.ralneTix.analytics

import ad.conviva.metadata.EventType
import ads.model3.AdQuartile
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapCompanionAdData
import app.ads.model.VmapNonLinearAdData

/**
 * Represents an ad tracking dispatcher for ad manager business logic for dispatching tracking events.
 */
internal interface RalneTixAdTrackingDispatcher {

    /**
     * Add tracking listener for ad break, ad, nonlinear and companion tracking events.
     *
     * @param observer Listener.
     */
    fun addTrackingListener(observer: RalneTixAdTrackingListener)

    /**
     * Execute ads tracking.
     *
     */
    fun trackVmapAdBreaks(vmapAdBreaks: Collection<VmapAdBreak>)

    /**
     * Execute ad break tracking.
     *
     * @param adBreak Ad break tracking event.
     * @param trackingType Ad break tracking event type.
     * @param onReportAdBreakEvent Execute on success tracking delivery.
     */
    fun reportAdBreakTracking(
        adBreak: VmapAdBreak,
        trackingType: EventType,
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
        trackingType: EventType,
        onReportAdEvent: (() -> Unit)? = null,
    )

    /**
     * Execute ad quartile tracking.
     *
     * @param ad Ad quartile tracking event.
     * @param onReportQuartileEvent Execute on success tracking delivery.
     */
    fun reportAdQuartileTracking(
        quartile: AdQuartile,
        ad: VastAdData,
        onReportQuartileEvent: () -> Unit,
    )

    /**
     * Execute NonLinear ad tracking.
     *
     * @param nonLinearAdData NonLinear ad tracking event.
     * @param trackingType NonLinear ad tracking event type.
     */
    fun reportNonLinearAdTracking(
        nonLinearAdData: VmapNonLinearAdData,
        trackingType: EventType,
    )

    /**
     * Execute NonLinear ad quartile tracking.
     *
     * @param ad NonLinear ad quartile tracking event.
     * @param onReportQuartileEvent Execute on success tracking delivery.
     */
    fun reportNonLinearQuartileTracking(
        quartile: AdQuartile,
        ad: VmapCompanionAdData,
        onReportQuartileEvent: () -> Unit,
    )

    /**
     * Execute companion ad tracking.
     *
     * @param companionAdData Companion ad tracking event.
     * @param trackingType Companion ad tracking event type.
     */
    fun reportCompanionAdTracking(
        companionAdData: VmapCompanionAdBreakData,
        trackingType: EventType,
    )
}
