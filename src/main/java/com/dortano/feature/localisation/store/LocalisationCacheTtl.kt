/*
 * Decides whether cached localisation data is stale by comparing the time elapsed since the last
 * recorded write with a TTL from CacheTtlProvider. recordTimestamp stores the clock's current time
 * with a fallback flag. hasExpired reads it back and uses the fallback TTL whenever that flag is
 * set.
 */
package com.dortano.feature.localisation.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.cache.cache
import java.time.Clock
import java.time.Instant

/**
 * Helper class to manage the TTL (Time To Live) for localisation data cache.
 */
@Instrumented
internal class LocalisationCacheTtl(
    private val timestampStore: LocalisationTimestampStore,
    private val clock: Clock,
    private val cacheTtlProvider: CacheTtlProvider,
) {
    /**
     * The write step skips null, so a null value never overwrites a stored timestamp.
     */
    private val timestampCache = cache<CachedTimestamp?>(
        read = { timestampStore.readTimestamp() },
        write = { if (it != null) timestampStore.writeTimestamp(it) },
    )

    private fun currentTimeMillis(): Long {
        return Instant.now(clock).toEpochMilli()
    }

    /**
     * Check if the cache TTL has expired.
     *
     * @param requestedCachedEntity The entity that has been requested.
     */
    suspend fun hasExpired(requestedCachedEntity: CachedEntity): Boolean {
        // With no recorded timestamp, the data counts as not expired.
        val cachedTimestamp = timestampCache.load()
            ?: return false

        val timeSinceUpdate = currentTimeMillis() - cachedTimestamp.timestampMs

        val cachedEntity = if (cachedTimestamp.isFallback) {
            CachedEntity.FALLBACK
        } else {
            requestedCachedEntity
        }

        val cachedTtl = cacheTtlProvider.getTtl(cachedEntity)
        // The comparison is strict: with TTL 1000 and a write at 5000, the data is still valid at
        // 6000 and expired at 6001.
        return timeSinceUpdate > cachedTtl
    }

    suspend fun recordTimestamp(isFallback: Boolean) {
        timestampCache.save(
            CachedTimestamp(
                timestampMs = currentTimeMillis(),
                isFallback = isFallback,
            ),
        )
    }
}
