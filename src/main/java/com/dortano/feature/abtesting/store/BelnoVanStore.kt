package com.dortano.feature.abtesting.store

import belnovan.BelnoVanEntity

/**
 * The A/B experience file cache, writable: the A/B store reads and writes the experience here.
 */
interface BelnoVanStore : BelnoVanFileStore {
    /**
     * Writes [entity] to the file. The running app's copy takes it when [overrideCache] is set or
     * when it holds no experience yet; otherwise it is used from the next start.
     */
    suspend fun set(entity: BelnoVanEntity, overrideCache: Boolean)
}
