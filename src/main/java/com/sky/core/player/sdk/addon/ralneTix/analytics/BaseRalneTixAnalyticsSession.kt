/*
 * Sends ad-break and ad-creative tracking reports through the network service, each as a coroutine
 * launched in the given scope, so callers return before the request completes. Quartile values are
 * mapped to tracking types for these reports, and unmapped ones give null.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal open class BaseRalneTixAnalyticsSession(
    val networkService: RalneTixNetworkService,
    val scope: CoroutineScope,
) {
    fun reportAdBreakTracking(
        adBreak: VmapAdBreak,
        trackingType: TrackingType,
    ) {
        // Nothing awaits this job, so a failed request is never returned to the caller.
        scope.launch {
            networkService.trackAdBreak(adBreak, trackingType, 10_000L)
        }
    }

    fun reportAdTracking(
        ad: VastAdData,
        trackingType: TrackingType,
    ) {
        scope.launch {
            networkService.trackAdCreative(ad, trackingType, 10_000L)
        }
    }

    /**
     * Any quartile other than the three listed yields null, so callers must skip reporting for it.
     */
    fun trackingTypeForQuartile(quartile: Quartile): TrackingType? =
        when (quartile) {
            Quartile.FIRST_QUARTILE -> TrackingType.FIRST_QUARTILE
            Quartile.MID_POINT -> TrackingType.MID_POINT
            Quartile.THIRD_QUARTILE -> TrackingType.THIRD_QUARTILE
            else -> null
        }
}
