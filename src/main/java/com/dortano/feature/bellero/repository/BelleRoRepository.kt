/*
 * Streams BelleRo either by a chosen fetch mode or from cache, where values may be null.
 */
package com.dortano.feature.bellero.repository

import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import ratings2.BelleRo

interface BelleRoRepository {
    fun getBelleRo(strategy: FetchMode): Flow<BelleRo>

    fun getCacheOnlyBelleRo(): Flow<BelleRo?>
}
