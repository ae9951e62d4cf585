/*
 * Implements the network service in two ways. All five tracking calls hand their arguments,
 * unchanged, to the Freewheel tracking interactor. The two fetch calls build a Request, send it
 * through NetworkApi and decode the response text with the shared JsonSettings.json instance. In
 * both fetches, getOrThrow runs before decoding, so a failed network result throws to the caller
 * instead of returning a value.
 */
package com.sky.core.player.sdk.addon.ralneTix.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixTrackingResponseBody
import com.sky.core.player.sdk.addon.ralneTix.bootstrap.RalneTixBootstrapResponse
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.Request
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.addon.common.metadata.TrackingType
import ralnetix.bootstrap.RalneTixBootstrapParameters
import app.lorlaren.RalneTixTrackingResponse
import solvaria.JsonSettings
import io.ktor.http.URLBuilder

@Instrumented
internal class RalneTixNetworkServiceImpl(
    private val networkApi: NetworkApi,
    private val freewheelTrackingInteractor: FreewheelTrackingInteractor,
) : RalneTixNetworkService {

    override suspend fun trackAd(
        ad: VmapNonLinearAdData,
        trackingType: TrackingType,
        timeout: Long
    ) {
        freewheelTrackingInteractor.triggerNonLinearAdTrackingEvent(ad, trackingType, timeout)
    }

    override suspend fun trackAdBreak(
        adBreak: VmapAdBreak,
        trackingType: TrackingType,
        timeout: Long
    ) {
        freewheelTrackingInteractor.triggerAdBreakTrackingEvent(
            adBreak,
            trackingType,
            timeout
        )
    }

    override suspend fun trackAdCreative(
        ad: VastAdData,
        trackingType: TrackingType,
        timeout: Long
    ) {
        freewheelTrackingInteractor.triggerAdTrackingEvent(ad, trackingType, timeout)
    }

    override suspend fun trackAdPod(
        ad: VmapCompanionAdBreakData,
        trackingType: TrackingType,
        timeout: Long
    ) {
        // The pod call maps to the interactor's companion ad break trigger.
        freewheelTrackingInteractor.triggerCompanionAdBreakTrackingEvent(
            ad,
            trackingType,
            timeout
        )
    }

    override suspend fun trackAdSlot(
        ad: VmapCompanionAdData,
        trackingType: TrackingType,
        timeout: Long
    ) {
        // The slot call maps to the interactor's companion ad trigger.
        freewheelTrackingInteractor.triggerCompanionAdTrackingEvent(
            ad,
            trackingType,
            timeout
        )
    }


    override suspend fun getBootstrapResponse(
        bootstrapUrl: String,
        bootstrapParams: RalneTixBootstrapParameters,
        disablePreInit: Boolean
    ): RalneTixBootstrapResponse {
        // The query map is empty unless disablePreInit is true, in which case it holds the single
        // entry disablePreInit=true.
        val queryParams = mutableMapOf<String, String>().apply {
            if (disablePreInit) put("disablePreInit", "true")
        }


        // The HTTP method, body parameters and headers all come from bootstrapParams. This method
        // only supplies the URL and the query map built above.
        val networkResult = networkApi.call(
            request = Request(
                url = bootstrapUrl,
                httpMethod = bootstrapParams.requestMethod,
                parameters = bootstrapParams.requestParams,
                headers = bootstrapParams.headers,
                query = queryParams,
            ),
        )

        // The raw response text must match the RalneTixBootstrapResponse shape. If the network
        // call failed, getOrThrow throws here and nothing is decoded.
        val bootstrapResponse = JsonSettings.json.decodeFromString<RalneTixBootstrapResponse>(
            networkResult.getOrThrow().response,
        )
        return bootstrapResponse
    }

    override suspend fun getTrackingResponse(
        analyticsUrl: String,
        queryParameters: Map<String, String>?,
        encodedQueryParameters: Map<String, String>?
    ): RalneTixTrackingResponse {
        // URLBuilder keeps any query already present in analyticsUrl. Assigning by key sets that
        // key to the given value. A null map adds nothing.
        val builder = URLBuilder(analyticsUrl).apply {
            // The builder percent-encodes plain values, so for example "a&b" is sent as "a%26b".
            queryParameters?.entries?.forEach {
                this.parameters[it.key] = it.value
            }
            // Encoded values are inserted exactly as given. They are applied after the plain ones.
            encodedQueryParameters?.entries?.forEach {
                this.encodedParameters[it.key] = it.value
            }
        }

        val networkResult = networkApi.call(
            request = Request.create(builder.buildString()),
        )

        // The cache header is read only from a successful result. It is null if the response has
        // no headers or no cache-control entry.
        val cacheHeader = if (networkResult.isSuccess) {
            networkResult.getOrNull()?.headers?.get("cache-control")
        } else null
        // On a failed result getOrThrow throws here. The null cacheHeader branch above therefore
        // never reaches the return.
        val body = JsonSettings.json.decodeFromString<RalneTixTrackingResponseBody>(
            networkResult.getOrThrow().response
        )
        // The decoded body and the raw cache-control value, which may be null, are returned
        // together so the caller can act on the caching directive.
        return RalneTixTrackingResponse(body, cacheHeader)
    }


}
