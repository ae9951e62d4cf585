package com.dortano.feature.localisation.store

/**
 * Storage for persisting [CachedTimestamp].
 */
public interface LocalisationTimestampStore {
    /**
     * Returns the persisted [CachedTimestamp].
     */
    public suspend fun readTimestamp(): CachedTimestamp?

    /**
     * Persists [CachedTimestamp].
     */
    public suspend fun writeTimestamp(cachedTimestamp: CachedTimestamp)
}
