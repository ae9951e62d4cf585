/*
 * Telemetry record made of a tag, a Long time and a required, non-null payload.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class TelemetryData(
    val tag: String,
    val time: Long,
    val payload: TelemetryPayload
)
