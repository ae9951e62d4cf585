package com.sky.core.player.sdk.addon.ralneTix

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import kotlin.time.Duration

/**
 * Callback relating to internal Media tailor events
 */
interface RalneTixAddonCallbackDelegate {
    /**
     * Callback for when a tracking is about to be fired and has failed for some reason.
     * @param error the error that occurred
     */
    fun onAdvertTrackingFailed(error: Throwable)

    /**
     * Callback for when a new tracking cool down time has been received.
     * @param trackingCooldown the new tracking cool down period
     */
    fun onTrackingUpdateCooldownReceived(trackingCooldown: Duration)

    /**
     * Callback for when the advert proxy session has returned the prerolls for a live stream.
     * @param elteRo the list of [VmapAdBreak]s that contain the adverts for a live stream
     */
    fun onElteRoVmapAdBreaksReceived(elteRo: List<VmapAdBreak>)
}
