/*
 * Sends an ADVERT_SKIPPED tracking event for the ad found by getVastAd, then passes that same ad
 * to invalidateAllAdEvents.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.metadata.TrackingType

internal suspend fun FreewheelAddon.adSkippedTracking(adData: AdData, adBreak: AdBreakData) {
    getVastAd(adData, adBreak)?.run {
        freewheelInteractor.triggerAdTrackingEvent(
            data = this,
            trackingType = TrackingType.ADVERT_SKIPPED,
            timeout = impressionTimeout
        )
        // Runs only after the skipped event call returns, and never when getVastAd returned null.
        invalidateAllAdEvents(this)
    }
}
