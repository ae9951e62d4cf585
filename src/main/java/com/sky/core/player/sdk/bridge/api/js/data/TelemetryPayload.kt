/*
 * Sealed hierarchy of five telemetry payload kinds, so a when over a TelemetryPayload must cover
 * each subclass or use else.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
sealed class TelemetryPayload {

    @JsApi
    data class LiveOffsetPayload(val offset: Long) : TelemetryPayload()

    @JsApi
    data class PlayerWarningPayload(val message: String) : TelemetryPayload()

    @JsApi
    data class DroppedFramesPayload(val droppedFrames: Int) : TelemetryPayload()

    /**
     * This is the only payload with more than one field, and all six readings are Long with no
     * units fixed here.
     */
    @JsApi
    data class DeviceMetricsPayload(
        val appCpu: Long,
        val bandwidth: Long,
        val buffer: Long,
        val currentPlaybackPosition: Long,
        val memory: Long,
        val systemCpu: Long,
    ) : TelemetryPayload()

    @JsApi
    data class DiscontinuityPayload(val reason: String) : TelemetryPayload()

}
