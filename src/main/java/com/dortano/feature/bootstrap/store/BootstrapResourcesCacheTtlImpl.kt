/*
 * Decides whether cached bootstrap resources can be reused by comparing one stored
 * timestamp-and-language record with the injected clock and a TTL from config. saveTimestamp
 * stamps the current time for a language, and isCacheValid reads the record back. It rejects a
 * missing record or another language before checking age. The record is read and written without a
 * key, so validity follows the last saved language only.
 */
package com.dortano.feature.bootstrap.store

import com.dortano.feature.bootstrap.datastore.BootstrapTimestampStore
import com.dortano.feature.bootstrap.datastore.CachedTimestamp
import config.ConfigProvider
import java.time.Clock
import java.time.Instant

internal class BootstrapResourcesCacheTtlImpl(
    private val timestampStore: BootstrapTimestampStore,
    private val clock: Clock,
    private val configs: ConfigProvider,
) : BootstrapResourcesCacheTtl {

    private fun getCurrentTimeMillis(): Long =
        Instant.now(clock).toEpochMilli()

    /**
     * The TTL is read from config on every call, so a changed config value applies to the next
     * check.
     */
    private fun isCacheExpired(cachedTimestampMs: Long): Boolean {
        val timeSinceCached = getCurrentTimeMillis() - cachedTimestampMs
        val ttlMs = configs.get().bootstrapResourcesCachedConfig.cacheTtlMs

        // Strictly greater: saved at 1000, now 61000, TTL 60000 gives 60000, which is still valid.
        // A clock moved backwards gives a negative age, which never expires.
        return timeSinceCached > ttlMs
    }

    override suspend fun isCacheValid(language: String): Boolean {
        val cached = timestampStore.getCachedTimestamp()

        // A missing record makes cached?.language null, which never equals the non-null language,
        // so it returns false; past here cached is smart-cast to non-null.
        if (cached?.language != language) {
            return false
        }

        return !isCacheExpired(cached.timestampMs)
    }

    override suspend fun saveTimestamp(language: String) {
        timestampStore.setCachedTimestamp(
            CachedTimestamp(
                timestampMs = getCurrentTimeMillis(),
                language = language
            )
        )
    }
}
