package com.dortano.feature.abtesting.store

import belnovan.BelnoVanEntity
import kotlinx.coroutines.flow.Flow

/**
 * File-backed cache of the A/B experience.
 */
interface BelnoVanFileStore {
    /**
     * Emits the cached experience, loading it from disk on first collection; null when nothing is
     * cached.
     */
    fun observeCache(): Flow<BelnoVanEntity?>
}
