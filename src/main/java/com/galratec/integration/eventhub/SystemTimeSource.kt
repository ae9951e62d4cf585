/*
 * Gives the EventHub its clock: uptime from the monotonic uptime counter, which pauses in deep
 * sleep, and wall-clock time as an Instant.
 */
package com.galratec.integration.eventhub

import android.os.SystemClock
import com.galratec.eventhub.EventHub
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

/**
 * A class representing a system time source.
 */
@OptIn(ExperimentalTime::class)
class SystemTimeSource : EventHub.TimeProvider {
    override fun uptimeMillis(): Duration {
        // For example, an uptime of 1500 ms becomes a Duration of 1.5 s.
        val duration = SystemClock.uptimeMillis().toDuration(DurationUnit.MILLISECONDS)

        return duration
    }

    override fun now(): Instant = Instant.now()
}
