package com.sky.core.player.sdk.addon.displayRecordDetector

import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import java.lang.ref.WeakReference

/**
 * Guards the player's window against screen capture and recording for the length of a session.
 */
internal interface DisplayRecordDetectorWrapper {
    /**
     * Starts guarding; without a device context there is no window to guard.
     */
    fun start(delegate: WeakReference<out AddonManagerDelegate>, deviceContext: DeviceContext? = null)

    fun shutdown()

    fun reset()
}
