/*
 * Schedules a page refresh as a single polling job with a dynamic interval, keyed by the page's
 * atomId. The first delay is the part of the TTL still left after metadata.updatedAt. After each
 * run, the result of the update lambda decides the next delay. Pages without a TTL get no job.
 */
package com.dortano.feature.browse.refreshpolicy

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingJob
import com.dortano.core.polling.PollingUpdater
import java.time.Duration
import kotlin.time.toKotlinDuration
import logging.Log2
import app.catalog.model.ContentItem
import app.catalog.model.RefreshPolicy

@Instrumented
class PagePollingProcessor(
    private val pollingTimeResolver: RemainingTtlCalculator,
) : PollingUpdater<ContentItem> {

    override fun applyUpdate(
        value: ContentItem,
        update: suspend (ContentItem) -> ContentItem?,
    ): PollingBatch {
        // With no TTL there is nothing to schedule, so update is never invoked for this page.
        val ttl = value.metadata.refreshPolicy.ttl ?: return PollingBatch.empty
        val initialDelay = pollingTimeResolver.remainingTtl(value.metadata.updatedAt, ttl)

        Log2.debug(tag = "Browse") { describePolling(value, ttl, initialDelay) }

        return PollingJob(
            id = value.atomId.value,
            interval = PollingJob.Interval.Dynamic(
                initialDelay.toKotlinDuration(),
            ) {
                // The next delay follows the updated item's TTL, falling back to the original TTL
                val nextDelay = update.invoke(value)?.let { updated ->
                    updated.metadata?.refreshPolicy?.ttl?.let { updatedTtl ->
                        pollingTimeResolver.remainingTtl(updated.metadata.updatedAt, updatedTtl)
                    }
                } ?: ttl.value
                // A failed refresh, or an updated page without a TTL, waits the full original TTL
                // (for example 5 minutes) rather than only the time remaining.
                nextDelay.toKotlinDuration()
            },
        )
            .let { PollingBatch(it) }
    }

    private fun describePolling(
        page: ContentItem,
        ttl: RefreshPolicy.Ttl,
        initialTTL: Duration,
    ) = "Page(${page.atomId} Polling: TTL: ${ttl.value}; Next polling: ${initialTTL}"
}
