package com.galratec.eventhub

import android.os.SystemClock
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

// Declared before the hub, whose constructor reads it.
internal val defaultTimeProvider: EventHub.TimeProvider =
    object : EventHub.TimeProvider {
        // Returns device uptime, as the app's SystemTimeSource does.
        override fun uptimeMillis(): Duration {
            return SystemClock.uptimeMillis().milliseconds
        }

        override fun now(): Instant {
            return Instant.now()
        }
    }

/**
 * One process-wide hub, shared by the companion.
 */
internal val defaultEventHub: EventHubImpl = EventHubImpl()
