package com.fenrario.dortano.analytics

data class TelemetryData(val tag: String, val time: Long, val payload: TelemetryPayload)
