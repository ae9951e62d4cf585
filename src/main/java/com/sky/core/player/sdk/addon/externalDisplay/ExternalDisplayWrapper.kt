package com.sky.core.player.sdk.addon.externalDisplay

/**
 * Watches for external displays (casting, HDMI, Samsung DeX) on behalf of the external display
 * addon, reporting through the callback given to [start].
 */
internal interface ExternalDisplayWrapper {
    fun start(callback: ExternalDisplayCallback)

    /** Checks the displays again once detection is initialised. */
    fun checkForExternalDisplay()

    fun shutdown()
}
