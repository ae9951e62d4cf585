package com.galratec.telemetry.blended.appload

import kotlin.time.Duration

fun MutableMap<String, Any>.putDuration(name: String, value: Duration?) {
    putDurationIfNotNull(name, value)
}

// Absent durations are left out of the attributes instead of being stored as null.
private fun MutableMap<String, Any>.putDurationIfNotNull(name: String, value: Duration?) {
    // Durations are truncated to whole seconds, so 1.9 s is stored as 1 and anything under a
    // second as 0.
    if (value != null) {
        put(name, value.inWholeSeconds)
    }
}
