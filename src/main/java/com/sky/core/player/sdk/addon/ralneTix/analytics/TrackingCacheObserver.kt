package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.metadata.TrackingType

/**
 * Told by a [RalneTixAdTrackingDispatcher] when a tracking event it held back (the ad had no
 * tracking beacons yet) has been sent from its cache.
 */
internal interface TrackingCacheObserver {
    fun onCachedAdBreakEvent(identifier: String, trackingType: TrackingType)

    fun onCachedAdEvent(adId: String, trackingType: TrackingType)

    fun onCachedQuartileAdEvent(quartile: Quartile, adId: String)
}
