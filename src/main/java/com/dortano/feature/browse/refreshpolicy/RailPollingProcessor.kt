package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingJob
import com.dortano.core.polling.PollingUpdater
import logging.Log2
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds

@Instrumented
class RailPollingProcessor(
    private val remainingTtlCalculator: RemainingTtlCalculator,
) : PollingUpdater<RailDefinition> {

    /**
     * Polls the [value] rail and calls [update] function with the updated rail.
     * If there is no [RefreshPolicy], [PollingBatch.empty] will be returned.
     * The next interval is calculated based on a first available value of [updatedAt][RailMetadata.updatedAt] and
     * [RefreshPolicy]:
     * - First, take updatedAt from [RailDefinition] or from the updatedAt in [update] invocation
     * - If updatedAt is unset, ttl will be used to calculate next polling duration
     */
    override fun applyUpdate(
        value: RailDefinition,
        update: suspend (RailDefinition) -> RailDefinition?,
    ): PollingBatch {
        // Rails without a TTL are not polled at all.
        val ttl = value.metadata.refreshPolicy?.ttl
        if (ttl == null) {
            return PollingBatch.empty
        }

        // The first delay uses the rail's current updatedAt, so polling resumes where the TTL left
        // off instead of waiting a full TTL.
        val nextPollingDuration = remainingTtlCalculator.remainingTtl(value.metadata.updatedAt, ttl)

        Log2.e(tag = "Browse") {
            "Rail(${value.id.value} Polling: " +
                "TTL: ${ttl.value}; " +
                "Next polling: $nextPollingDuration"
        }

        val pollingJob = PollingJob(
            id = value.id.value,
            interval = PollingJob.Interval.Dynamic(
                nextPollingDuration.seconds.seconds + nextPollingDuration.nano.nanoseconds,
            ) {
                // Each run returns the delay until the next one. It recomputes from the refreshed
                // rail when that rail has a TTL, and otherwise falls back to the original TTL.
                update(value)?.let { updatedValue ->

                    val updatedTtl = updatedValue.metadata.refreshPolicy?.ttl
                    if (updatedTtl != null) {
                        val nextDuration = remainingTtlCalculator.remainingTtl(
                            updatedAt = updatedValue.metadata.updatedAt,
                            ttl = updatedTtl,
                        )

                        nextDuration.seconds.seconds + nextDuration.nano.nanoseconds
                    } else {

                        // The refreshed rail dropped its TTL, so the TTL captured before polling
                        // started is reused.
                        ttl.value.seconds.seconds + ttl.value.nano.nanoseconds
                    }
                }
                ?: (ttl.value.seconds.seconds + ttl.value.nano.nanoseconds)
            },
        )

        return PollingBatch(pollingJob)
    }
}
