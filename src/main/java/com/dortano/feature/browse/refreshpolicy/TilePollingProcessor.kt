/*
 * Turns one tile with a TTL refresh policy into a polling batch holding a single dynamic job keyed
 * by the tile id. The job first waits for the time the resolver derives from the tile's last
 * update and TTL, then runs the supplied update, and the duration each run returns sets the delay
 * before the next one. A tile without a TTL yields an empty batch.
 */
package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.Content
import app.catalog.model.RefreshPolicy
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingJob
import com.dortano.core.polling.PollingUpdater
import java.time.Duration
import kotlin.time.toKotlinDuration
import logging.Log2

class TilePollingProcessor(
    private val pollingTimeResolver: RemainingTtlCalculator,
) : PollingUpdater<Content> {

    override fun applyUpdate(
        value: Content,
        update: suspend (Content) -> Content?,
    ) = value.metadata.refreshPolicy.ttl?.let {
        // The first delay comes from the tile's own updatedAt and TTL as it stands when the batch
        // is built.
        val remainingTime = pollingTimeResolver.remainingTtl(
            updatedAt = value.metadata.updatedAt,
            ttl = it,
        )

        Log2.debug(tag = "Browse") { "Scheduling polling job ${formatScheduleMessage(value, it, remainingTime)}" }

        // The job id is the tile id, so each batch holds one job per tile.
        PollingBatch(
            PollingJob(
                id = value.id.value,
                interval = PollingJob.Interval.Dynamic(
                    startDelay = remainingTime.toKotlinDuration(),
                    action = {
                        val updatedContent = update(value)
                        val updatedRefreshPolicy = updatedContent?.metadata?.refreshPolicy?.ttl
                        if (updatedContent == null || updatedRefreshPolicy == null) {
                            // The update returned nothing or a tile without a TTL, so the next
                            // delay comes from it.value instead of a fresh remaining-time
                            // calculation.
                            it.value.toKotlinDuration()
                        } else {
                            // The next delay is recomputed from the refreshed tile's updatedAt and
                            // TTL, so a changed TTL takes effect on the following run.
                            Log2.debug(tag = "Browse") { "Polling updated tile ${formatUpdateMessage(value, updatedContent)}" }
                            // Next polling
                            pollingTimeResolver.remainingTtl(
                                updatedAt = updatedContent.metadata.updatedAt,
                                ttl = updatedRefreshPolicy,
                            ).toKotlinDuration()
                        }
                    },
                ),
            ),
        )
    } ?: PollingBatch.empty

    private fun formatScheduleMessage(value: Content, ttl: RefreshPolicy.Ttl, nextPolling: Duration) =
        "[${value.id.value}] TTL: ${ttl.value}; Next polling: $nextPolling"

    private fun formatUpdateMessage(oldTile: Content, newTile: Content) =
        "[${oldTile.id.value}] lastUpdate: ${newTile.metadata.updatedAt}"
}
