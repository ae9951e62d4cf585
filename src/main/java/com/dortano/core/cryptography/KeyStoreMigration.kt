package com.dortano.core.cryptography

/**
 * Implementations must be suspend-safe.
 */
interface KeyStoreMigration {
    /**
     * Migrates from the previous approach to the current one
     */
    suspend fun migrate()
}
