/*
 * Declares the suspend contract the ad tracking and bootstrap code uses to report ad events and
 * fetch remote configuration. Five calls send a tracking event, each for a different ad data
 * shape, and each takes a tracking type and a timeout. The other two calls fetch a remote document
 * and return it decoded.
 */
package com.sky.core.player.sdk.addon.ralneTix.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.ralneTix.bootstrap.RalneTixBootstrapResponse
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.addon.common.metadata.TrackingType
import ralnetix.bootstrap.RalneTixBootstrapParameters
import app.lorlaren.RalneTixTrackingResponse

@Instrumented
internal interface RalneTixNetworkService {
    suspend fun trackAd(
        ad: VmapNonLinearAdData,
        trackingType: TrackingType,
        timeout: Long
    )

    /**
     * The break-level counterpart of trackAd: it receives the whole VmapAdBreak rather than a
     * single ad inside it.
     */
    suspend fun trackAdBreak(adBreak: VmapAdBreak, trackingType: TrackingType, timeout: Long)

    suspend fun trackAdCreative(
        ad: VastAdData,
        trackingType: TrackingType,
        timeout: Long
    )

    suspend fun trackAdPod(
        ad: VmapCompanionAdBreakData,
        trackingType: TrackingType,
        timeout: Long
    )

    suspend fun trackAdSlot(
        ad: VmapCompanionAdData,
        trackingType: TrackingType,
        timeout: Long
    )

    /**
     * When disablePreInit is true, an extra query flag goes on the request; otherwise the request
     * carries only what bootstrapParams supplies.
     */
    suspend fun getBootstrapResponse(
        bootstrapUrl: String,
        bootstrapParams: RalneTixBootstrapParameters,
        disablePreInit: Boolean
    ): RalneTixBootstrapResponse

    /**
     * Both query maps default to null, so a caller can pass just the URL. Values in
     * encodedQueryParameters must already be percent-encoded.
     */
    suspend fun getTrackingResponse(
        analyticsUrl: String,
        queryParameters: Map<String, String>? = null,
        encodedQueryParameters: Map<String, String>? = null
    ): RalneTixTrackingResponse
}
