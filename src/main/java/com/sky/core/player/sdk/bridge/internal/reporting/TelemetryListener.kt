/*
 * Callbacks for each kind of player telemetry, from live offset and warnings to device metrics and
 * track changes. TelemetryReporterImpl calls them on each registered listener, and
 * TelemetryEmitter implements them.
 */
package com.sky.core.player.sdk.bridge.internal.reporting

import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning

interface TelemetryListener {

    fun onLiveOffset(liveOffset: Long)

    fun onDiscontinuity(reason: String?)

    fun onError(error: PlayerError)

    fun onWarning(warning: PlayerWarning)

    fun onDeviceMetrics(liveOffset: Long, deviceHealth: DeviceHealth)

    fun onDroppedFrames(droppedFrames: Int)

    fun onTracksChanged(tracks: List<*>, selection: List<*>)
}
