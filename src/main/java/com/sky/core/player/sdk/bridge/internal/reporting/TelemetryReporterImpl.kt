/*
 * Fans each telemetry report out to every entry in listeners, synchronously and in list order.
 * Arguments pass through untouched, so conversions such as defaulting a null discontinuity reason
 * are left to each listener.
 */
package com.sky.core.player.sdk.bridge.internal.reporting

import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning

internal class TelemetryReporterImpl : TelemetryReporter {

    /**
     * With an empty list every report does nothing. The list is iterated directly rather than
     * copied, so listeners must not be added or removed while a report is being delivered.
     */
    val listeners = ArrayList<TelemetryListener>()

    override fun reportDroppedFrames(droppedFrames: Int) {
        listeners.forEach { it.onDroppedFrames(droppedFrames = droppedFrames) }
    }

    override fun reportDeviceMetrics(liveOffset: Long, deviceHealth: DeviceHealth) {
        listeners.forEach { it.onDeviceMetrics(liveOffset = liveOffset, deviceHealth = deviceHealth) }
    }

    override fun reportError(error: PlayerError) {
        dispatch { it.onError(error = error) }
    }

    override fun reportLiveOffset(liveOffset: Long) {
        listeners.forEach { it.onLiveOffset(liveOffset = liveOffset) }
    }

    override fun reportWarning(warning: PlayerWarning) {
        listeners.forEach { it.onWarning(warning = warning) }
    }

    override fun reportTracksChanged(tracks: List<*>, selection: List<*>) {
        dispatch { it.onTracksChanged(tracks = tracks, selection = selection) }
    }

    override fun reportDiscontinuity(reason: String?) {
        listeners.forEach { it.onDiscontinuity(reason = reason) }
    }

    /**
     * Runs block once per listener in list order. An exception from one listener stops delivery to
     * the ones after it.
     */
    fun dispatch(block: (TelemetryListener) -> Unit) {
        listeners.forEach { listener -> block(listener) }
    }

}
