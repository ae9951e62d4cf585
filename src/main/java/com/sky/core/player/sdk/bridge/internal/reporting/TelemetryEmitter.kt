/*
 * Turns player telemetry callbacks into named JSON events for the EventEmitter. Each callback
 * wraps its arguments in a TelemetryData with a fixed type string, such as "liveOffset" or
 * "deviceMetrics", and the wall-clock time of the call, then hands it to emit. emit defers the
 * Gson serialization and the emitEvent call to the main thread. Callers on any thread therefore
 * return at once, and events reach the emitter in the order emit was called.
 */
package com.sky.core.player.sdk.bridge.internal.reporting

import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.bridge.api.js.data.TelemetryData
import com.sky.core.player.sdk.bridge.api.js.data.TelemetryPayload
import com.sky.core.player.sdk.bridge.internal.EventEmitter
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning

import kotlin.math.roundToLong

@Instrumented
internal class TelemetryEmitter(val eventEmitter: EventEmitter) : TelemetryListener {

    /**
     * A single Gson instance serializes every TelemetryData, and it only runs inside the posted
     * main-thread block.
     */
    val gson = Gson()

    override fun onLiveOffset(liveOffset: Long) {
        emit(
            TelemetryData(
                type = "liveOffset",
                timestamp = System.currentTimeMillis(),
                payload = TelemetryPayload.LiveOffsetPayload(liveOffset = liveOffset)
            )
        )
    }

    /**
     * A null reason is replaced with an empty string, so the payload field is never null.
     */
    override fun onDiscontinuity(reason: String?) {
        emit(
            TelemetryData(
                type = "discontinuity",
                timestamp = System.currentTimeMillis(),
                payload = TelemetryPayload.DiscontinuityPayload(reason = reason ?: "")
            )
        )
    }

    override fun onError(error: PlayerError) {}

    override fun onWarning(warning: PlayerWarning) {
        emit(
            TelemetryData(
                type = "warning",
                timestamp = System.currentTimeMillis(),
                payload = TelemetryPayload.PlayerWarningPayload(warningCode = warning.code)
            )
        )
    }

    /**
     * Missing app or system CPU loads become 0. Loads are rounded with roundToLong, so 12.5
     * becomes 13, and a NaN load throws IllegalArgumentException before anything is posted.
     */
    override fun onDeviceMetrics(liveOffset: Long, deviceHealth: DeviceHealth) {
        emit(
            TelemetryData(
                type = "deviceMetrics",
                timestamp = System.currentTimeMillis(),
                payload = TelemetryPayload.DeviceMetricsPayload(
                    appCpuLoad = deviceHealth.appCpuLoad?.roundToLong() ?: 0,
                    bandwidth = deviceHealth.bandwidth,
                    bufferHealth = deviceHealth.bufferHealth,
                    liveOffset = liveOffset,
                    memoryLoad = deviceHealth.memoryLoad.roundToLong(),
                    cpuLoad = deviceHealth.systemCpuLoad?.roundToLong() ?: 0
                )
            )
        )
    }

    override fun onTracksChanged(tracks: List<*>, selection: List<*>) {}

    /**
     * The timestamp is already fixed by the caller, so a queued event keeps its call time. The
     * event name passed to emitEvent is the same string as the JSON's type field.
     */
    fun emit(data: TelemetryData) {
        Handler(Looper.getMainLooper()).post {
            eventEmitter.emitEvent(data.type, gson.toJson(data))
        }
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        emit(
            TelemetryData(
                type = "droppedFrames",
                timestamp = System.currentTimeMillis(),
                payload = TelemetryPayload.DroppedFramesPayload(droppedFrames = droppedFrames)
            )
        )
    }
}
