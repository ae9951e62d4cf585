/*
 * Sends a BREAK_START tracking event when a non-linear ad starts.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.metadata.TrackingType

internal suspend fun FreewheelAddon.nonLinearAdStartedTracking(
    nonLinearAdData: NonLinearAdData,
) {
    // BREAK_START is sent only when getVmapNonLinearAdData finds data for this non-linear ad.
    getVmapNonLinearAdData(nonLinearAdData)?.run {
        freewheelInteractor.triggerNonLinearAdTrackingEvent(
            data = this,
            trackingType = TrackingType.BREAK_START,
            timeout = impressionTimeout
        )
    }
}
