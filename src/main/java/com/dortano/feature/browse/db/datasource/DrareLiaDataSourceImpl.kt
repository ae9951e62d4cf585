package com.dortano.feature.browse.db.datasource

import com.dortano.feature.browse.db.dao.TileDrareLiaDao
import browse.db.entity.TileDrareLiaEntity
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

internal class DrareLiaDataSourceImpl(
    private val drareLiaDao: TileDrareLiaDao,
    private val clock: Clock
) : DrareLiaDataSource {
    /**
     * Persists the live details of a single tile,
     * stamped with the current time of the clock
     */
    override suspend fun updateDrareLia(drareLia: TileDrareLiaEntity) {
        // The caller's updatedAt is never kept: a copy is stamped from the injected clock, so
        // tests can fix the time.
        drareLia
            .copy(updatedAt = Instant.now(clock))
            .let { drareLiaDao.insert(it) }
    }

    /**
     * Pure delegation; what the flow emits for an unknown tile id is decided by the DAO.
     */
    override fun get(tileId: String): Flow<TileDrareLiaEntity> =
        drareLiaDao.get(tileId).filterNotNull()
}
