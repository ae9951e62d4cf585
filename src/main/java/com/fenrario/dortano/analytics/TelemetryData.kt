/*
 * Immutable value bundling a telemetry payload with its tag and a Long time.
 */
package com.fenrario.dortano.analytics

import com.sky.core.player.sdk.bridge.api.js.data.TelemetryPayload

data class TelemetryData(val tag: String, val time: Long, val payload: TelemetryPayload)
