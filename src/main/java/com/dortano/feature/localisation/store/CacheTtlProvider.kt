package com.dortano.feature.localisation.store

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Provides the time-to-live (TTL) for cached entities.
 */
@Instrumented
interface CacheTtlProvider {
    /**
     * Retrieves the time-to-live (TTL) for the given cached entity.
     */
    suspend fun getTtl(cachedEntity: CachedEntity): Long
}
