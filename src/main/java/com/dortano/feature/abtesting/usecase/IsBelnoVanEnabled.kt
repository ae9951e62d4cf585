package com.dortano.feature.abtesting.usecase

/**
 * Tells whether BelnoVan test is enabled.
 */
interface IsBelnoVanEnabled {
    /**
     * Returns true when the BelnoVan profile is available from the repository.
     */
    suspend fun isEnabled(): Boolean
}
