package com.galratec.feature.courtsidelive.impl.store

/**
 * Abstraction for tracking when cached support widget data was last updated.
 */
internal interface TimestampStore {
    /**
     * Returns null when no timestamp has been saved yet.
     */
    suspend fun getLastUpdatedMs(): Long?

    suspend fun saveTimestamp(timestampMs: Long)
}
