package com.dortano.feature.bootstrap.store

/**
 * Checks if bootstrap cache is still valid based on TTL.
 */
interface BootstrapResourcesCacheTtl {
    /**
     * Checks if the cached data is still valid for the given language.
     * Returns true if timestamp exists, language matches, and TTL hasn't expired.
     */
    suspend fun isCacheValid(language: String): Boolean

    /**
     * Saves the current timestamp for the given language.
     */
    suspend fun saveTimestamp(language: String)
}
