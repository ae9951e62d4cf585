/*
 * Fetches the raw ad response for a request URL through the network layer, and hands every
 * tracking event on to a separately injected tracking interactor. Its three collaborators are
 * resolved lazily from the DI container the first time each is used. getAds sends a GET request
 * with the device user agent and reads the body inside the success callback. Once the call has
 * returned, it either throws the captured error or returns the text.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.FreewheelRequestParams
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.networkLayer.Request

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

import org.kodein.di.instance

internal class FreewheelInteractorImpl(
    args: FreewheelInteractorArgs
) : FreewheelInteractor {

    private val networkApi: NetworkApi by args.kodein.instance()

    private val deviceContext: DeviceContext by args.kodein.instance()

    private val trackingInteractor: FreewheelTrackingInteractor by args.kodein.instance()

    override suspend fun getAds(freewheelRequestParams: FreewheelRequestParams): String {
        // Only the success callback assigns this, so if neither callback runs the caller receives
        // an empty string.
        var ads = ""
        var error: NetworkApiException? = null

        val request = Request(
            url = freewheelRequestParams.requestUrl,
            method = HttpMethod.Get,
            headers = mapOf(HttpHeaders.UserAgent to (deviceContext as DeviceContextImpl).userAgentString)
        )
        networkApi.call(request,
            onSuccess = NetworkApi.OnSuccessGuardedTask { response ->
                response.stream.buffered(4096).bufferedReader().use {
                    ads = it.readText()
                }
            },
            onError = { error = it }
        )

        // A network failure is captured by the callback and rethrown once the call has returned
        error?.let { throw it }

        return ads
    }

    override suspend fun triggerAdBreakTrackingEvent(
        adBreak: VmapAdBreak,
        trackingType: TrackingType,
        timeout: Long
    ) {
        // The timeout is passed through unchanged; the two methods below delegate in the same way.
        trackingInteractor.triggerAdBreakTrackingEvent(adBreak, trackingType, timeout)
    }

    override suspend fun triggerAdTrackingEvent(
        ad: VastAdData,
        trackingType: TrackingType,
        timeout: Long
    ) {
        trackingInteractor.triggerAdTrackingEvent(ad, trackingType, timeout)
    }

    override suspend fun triggerNonLinearAdTrackingEvent(
        ad: VmapNonLinearAdData,
        trackingType: TrackingType,
        timeout: Long
    ) {
        trackingInteractor.triggerNonLinearAdTrackingEvent(ad, trackingType, timeout)
    }
}
