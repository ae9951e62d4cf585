package com.galratec.feature.courtsidelive.impl.store

/**
 * Manages TTL (Time-To-Live) caching for sportside live support widget.
 */
internal interface SportsideLiveSupportWidgetCacheTtl {
    /**
     * Marks the support widget cache as updated with the current timestamp.
     */
    suspend fun markCacheUpdated()

    /**
     * Checks if the cached support widget data is still valid based on the configured TTL.
     * Returns true if the cache exists and has not expired, false otherwise.
     */
    suspend fun isCacheValid(): Boolean
}
