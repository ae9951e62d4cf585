/*
 * Sends an ADVERT_IMPRESSION tracking event when a non-linear ad is shown.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.metadata.TrackingType

internal suspend fun FreewheelAddon.nonLinearAdShownTracking(
    nonLinearAdData: NonLinearAdData,
) {
    // Nothing is sent when getVmapNonLinearAdData returns null.
    getVmapNonLinearAdData(nonLinearAdData)?.run {
        freewheelInteractor.triggerNonLinearAdTrackingEvent(
            data = this,
            trackingType = TrackingType.ADVERT_IMPRESSION,
            timeout = impressionTimeout
        )
    }
}
