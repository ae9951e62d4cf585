package com.galratec.eventhub

import java.time.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

// Declared before the hub, whose constructor reads it.
internal val defaultTimeProvider: EventHub.TimeProvider =
    object : EventHub.TimeProvider {
        // Returns wall-clock milliseconds since the epoch, not device uptime.
        override fun uptimeMillis(): Duration {
            return System.currentTimeMillis().milliseconds
        }

        override fun now(): Instant {
            return Instant.now()
        }
    }

/**
 * One process-wide hub, shared by the companion.
 */
internal val defaultEventHub: EventHubImpl = EventHubImpl()
