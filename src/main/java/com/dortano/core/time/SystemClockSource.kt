/*
 * Turns Android's SystemClock millisecond readings into Kotlin Durations for ClockSource callers.
 */
package com.dortano.core.time

import android.os.SystemClock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Provides values for [elapsedRealtime] and [uptime] from [SystemClock].
 */
class SystemClockSource : ClockSource {
    /**
     * Counts deep sleep, unlike uptimeMillis below, which pauses during deep sleep.
     */
    override fun elapsedRealtime(): Duration {
        return SystemClock.elapsedRealtime().milliseconds
    }

    override fun uptime(): Duration {
        return SystemClock.uptimeMillis().milliseconds
    }
}
