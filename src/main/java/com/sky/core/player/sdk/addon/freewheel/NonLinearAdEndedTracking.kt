/*
 * Sends a BREAK_END tracking event for a non-linear ad when it ends.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.metadata.TrackingType

internal suspend fun FreewheelAddon.nonLinearAdEndedTracking(
    nonLinearAdData: NonLinearAdData,
) {
    // A null from getVmapNonLinearAdData means no BREAK_END event is sent.
    getVmapNonLinearAdData(nonLinearAdData)?.run {
        freewheelInteractor.triggerNonLinearAdTrackingEvent(
            data = this,
            trackingType = TrackingType.BREAK_END,
            timeout = impressionTimeout
        )
    }
}
