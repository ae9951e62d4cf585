/*
 * Display-change event source with subscription and start and stop hooks for detection.
 */
package com.sky.core.player.sdk.addon.externalDisplay

interface ExternalDisplayListener {

    interface ConnectionListener {
        fun onDisplayChanged()
    }

    fun addConnectionListener(listener: ConnectionListener)

    fun onStartDetection()

    fun onStopDetection()
}
