/*
 * Entry point through which the player reports telemetry. Each report method matches a
 * TelemetryListener callback with the same arguments, and TelemetryReporterImpl forwards every
 * call to those callbacks unchanged.
 */
package com.sky.core.player.sdk.bridge.internal.reporting

import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning

interface TelemetryReporter {

    fun reportDroppedFrames(droppedFrames: Int)
    fun reportDeviceMetrics(liveOffset: Long, deviceHealth: DeviceHealth)
    fun reportError(error: PlayerError)
    fun reportLiveOffset(liveOffset: Long)
    fun reportWarning(warning: PlayerWarning)
    fun reportTracksChanged(tracks: List<*>, selection: List<*>)
    fun reportDiscontinuity(reason: String?)

}
