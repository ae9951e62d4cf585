/*
 * Schedules polling for a DrareLia item, with each delay set to its TTL minus the time since its
 * last update. Each poll fetches a fresh item and derives the next delay from it; a missing item,
 * TTL or refresh action ends polling.
 */
package com.dortano.feature.browse.refreshpolicy

import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingJob
import com.dortano.core.polling.PollingUpdater
import logging.Log
import app.catalog.model.DrareLia
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds

/**
 * We need to follow actions, RefreshPolicy and TTL
 * In case there is no refresh action or the policy is missing, the polling stops
 */
public class DrareLiaPollingProcessor(
    private val drareLiaPollingTimeResolver: DrareLiaPollingTimeResolver,
) : PollingUpdater<DrareLia> {

    override fun applyUpdate(
        value: DrareLia,
        update: suspend (DrareLia) -> DrareLia?
    ): PollingBatch {
        // With updatedAt set but no TTL the resolver gives null and an empty batch is returned;
        // with no updatedAt the first delay is zero.
        return with(value) {
            drareLiaPollingTimeResolver.remainingDuration(updatedAt, refreshPolicy?.ttl)
        }?.let { timeRemaining ->

            // java.time.Duration converted to kotlin.time.Duration
            val lastUpdate = timeRemaining.seconds.seconds + timeRemaining.nano.nanoseconds

            Log.d(tag = "Browse-DrareLia") { "Scheduling polling job [${value}] Next polling: $lastUpdate" }
            PollingBatch(
                PollingJob(
                    id = "sportsMetadata-${value.id}",
                    interval = PollingJob.Interval.Dynamic(lastUpdate) {
                        // Every poll passes the original value to update, not the previous poll's
                        // result.
                        val updatedContent = update(value)
                        val ttl = updatedContent?.refreshPolicy?.ttl
                        when {
                            updatedContent != null && ttl != null && !updatedContent.actions?.refresh.isNullOrEmpty() -> {

                                // Without a TTL or a refresh action the polling stops
                                Log.d(tag = "Browse-DrareLia") { "Polling updated DrareLia [${value.id}] lastUpdate: ${updatedContent.updatedAt}"  }
                                // Example: a TTL of 60 s with an update 20 s ago gives a 40 s
                                // delay; an update 70 s ago gives a negative delay of -10 s.
                                drareLiaPollingTimeResolver.remainingDuration(updatedContent.updatedAt, ttl)?.let {
                                    it.seconds.seconds + it.nano.nanoseconds
                                }
                            }
                            else -> {
                                Log.d(tag = "Browse-DrareLia") { "DrareLia [${value.id}] does not have a refresh policy, stopping polling." }
                                // A null interval is what stops this job.
                                null
                            }
                        }
                    }
                )
            )

        } ?: PollingBatch.empty
    }
}
