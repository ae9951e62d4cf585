/*
 * Lifecycle for display detection: setup with a callback, refresh, toggle detection, then
 * teardown.
 */
package com.sky.core.player.sdk.addon.externalDisplay

internal interface ExternalDisplayController {
    fun setup(callback: ExternalDisplayCallback)
    fun teardown()
    fun refreshDisplays()
    fun enableDetection()
    fun disableDetection()
}
