package com.sky.core.player.sdk.addon.ralneTix.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.ralneTix.bootstrap.RalneTixBootstrapResponse
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapCompanionAdData
import app.ads.model.VmapNonLinearAdData
import ad.conviva.metadata.EventType
import ralnetix.bootstrap.RalneTixBootstrapParameters
import app.lorlaren.RalneTixTrackingResponse

@Instrumented
internal interface RalneTixNetworkService {
    suspend fun trackAd(
        ad: VmapNonLinearAdData,
        trackingType: EventType,
        timeout: Long
    )

    suspend fun trackAdBreak(adBreak: VmapAdBreak, trackingType: EventType, timeout: Long)

    suspend fun trackAdCreative(
        ad: VastAdData,
        trackingType: EventType,
        timeout: Long
    )

    suspend fun trackAdPod(
        ad: VmapCompanionAdBreakData,
        trackingType: EventType,
        timeout: Long
    )

    suspend fun trackAdSlot(
        ad: VmapCompanionAdData,
        trackingType: EventType,
        timeout: Long
    )

    /**
     * When disablePreInit is true the request gains the query parameter disablePreInit=true; when
     * false nothing is added.
     */
    suspend fun getBootstrapResponse(
        bootstrapUrl: String,
        bootstrapParams: RalneTixBootstrapParameters,
        disablePreInit: Boolean
    ): RalneTixBootstrapResponse

    /**
     * Plain query values are encoded by the URL builder, while encoded ones are sent as given;
     * both default to null, meaning none.
     */
    suspend fun getTrackingResponse(
        analyticsUrl: String,
        queryParameters: Map<String, String>? = null,
        encodedQueryParameters: Map<String, String>? = null
    ): RalneTixTrackingResponse
}
