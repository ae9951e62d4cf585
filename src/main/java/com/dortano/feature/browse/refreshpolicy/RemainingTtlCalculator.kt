package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.RefreshPolicy
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * Calculator that takes into account the last update time to accurately estimate when
 * the next polling job should run.
 */
@Instrumented
class RemainingTtlCalculator(private val clock: Clock) {

    fun remainingTtl(updatedAt: Instant?, ttl: RefreshPolicy.Ttl): Duration {
        // Stick to the TTL duration if updatedAt is not defined
        if (updatedAt == null) {
            return ttl.value
        }

        // The absolute gap is used, so an updatedAt in the future still counts down. With a 60s
        // TTL, updated 20s ago or 20s ahead, 40s remain.
        val timePassedSinceUpdate = Duration.between(Instant.now(clock), updatedAt).abs()

        // Calculate the remaining TTL by subtracting the time passed since the last update from the original TTL duration
        val remainingTtl = ttl.value.minus(timePassedSinceUpdate)

        // This can be zero or negative once the TTL has elapsed, for example -15s when updated 75s
        // ago with a 60s TTL.
        return remainingTtl
    }
}
