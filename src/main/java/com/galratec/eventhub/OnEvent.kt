package com.galratec.eventhub

import java.time.Instant
import kotlin.time.Duration
import metrics.appstart.Trigger

/**
 * Carries a published Trigger with its wall-clock timestamp and uptime. equals and hashCode
 * compare all three fields, as a generated data class would. So two events with the same trigger,
 * timestamp and uptime are equal and hash alike.
 */
data class OnEvent(val event: Trigger, val timestamp: Instant, val uptime: Duration) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnEvent) return false

        if (event != other.event) return false
        if (timestamp != other.timestamp) return false
        if (uptime != other.uptime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + uptime.hashCode()
        return result
    }
}
