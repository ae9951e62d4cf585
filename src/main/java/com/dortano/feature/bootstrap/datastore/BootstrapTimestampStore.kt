package com.dortano.feature.bootstrap.datastore

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Holds at most one cached timestamp; a new value replaces the old one.
 */
@Instrumented
interface BootstrapTimestampStore {

    /**
     * Persists [cachedTimestamp] to the datastore.
     */
    suspend fun setCachedTimestamp(cachedTimestamp: CachedTimestamp)

    /**
     * Returns the currently persisted [CachedTimestamp] if present, otherwise null.
     */
    suspend fun getCachedTimestamp(): CachedTimestamp?
}
