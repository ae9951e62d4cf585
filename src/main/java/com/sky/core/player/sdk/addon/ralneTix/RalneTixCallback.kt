package com.sky.core.player.sdk.addon.ralneTix

import app.ads.model.VmapAdBreak

/**
 * Receives RalneTix results: live prerolls, tracking cooldown and errors.
 */
internal interface RalneTixCallback {
    fun onElteRo(elteRo: List<VmapAdBreak>)
    fun onTrackingCooldown(trackingCooldown: Long)
    fun onError(error: Throwable)
}
