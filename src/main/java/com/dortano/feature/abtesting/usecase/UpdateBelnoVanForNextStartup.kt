package com.dortano.feature.abtesting.usecase

/**
 * This class is responsible for updating BelnoVan configuration for next app startup.
 */
interface UpdateBelnoVanForNextStartup {
    /**
     * Returns true only when a configuration was fetched.
     */
    suspend fun update(): Boolean
}
