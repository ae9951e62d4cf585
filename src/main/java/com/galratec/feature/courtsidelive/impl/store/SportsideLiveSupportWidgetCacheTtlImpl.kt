/*
 * Decides whether the support widget cache is fresh by comparing the stored last-update time with
 * the clock, against a TTL in days that is read from config on every check. Until markCacheUpdated
 * has saved a timestamp, isCacheValid returns false.
 */
package com.galratec.feature.courtsidelive.impl.store

import app.provider.Provider
import java.time.Clock
import java.time.Instant
import java.util.concurrent.TimeUnit

internal class SportsideLiveSupportWidgetCacheTtlImpl(
    private val timestampStore: TimestampStore,
    private val clock: Clock,
    private val configs: Provider,
) : SportsideLiveSupportWidgetCacheTtl {

    private fun currentTimeMillis(): Long = Instant.now(clock).toEpochMilli()

    private fun isExpired(cachedTimestampMs: Long): Boolean {
        val elapsedMs = currentTimeMillis() - cachedTimestampMs
        // Expiry needs the elapsed time to strictly exceed the TTL, e.g. ttlDays 1 keeps the cache
        // valid up to exactly 86,400,000 ms.
        return elapsedMs > TimeUnit.DAYS.toMillis(configs.get().velletixLive().supportWidgetCache().ttlDays().toLong())
    }

    override suspend fun markCacheUpdated() {
        timestampStore.saveTimestamp(currentTimeMillis())
    }

    override suspend fun isCacheValid(): Boolean {
        val lastUpdated = timestampStore.getLastUpdatedMs() ?: return false
        return !isExpired(lastUpdated)
    }
}
