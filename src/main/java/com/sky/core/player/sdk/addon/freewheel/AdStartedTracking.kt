/*
 * Sends an ADVERT_IMPRESSION tracking event for the ad getVastAd finds, bounded by
 * impressionTimeout.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.metadata.TrackingType

internal suspend fun FreewheelAddon.adStartedTracking(adData: AdData, adBreak: AdBreakData) {
    // If getVastAd returns null, no impression event is sent.
    getVastAd(adData, adBreak)?.run {
        freewheelInteractor.triggerAdTrackingEvent(
            data = this,
            trackingType = TrackingType.ADVERT_IMPRESSION,
            timeout = impressionTimeout
        )
    }
}
