/*
 * Contract for saving a tile's DrareLia entity and observing it as a flow by tile id.
 */
package com.dortano.feature.browse.db.datasource

import browse.db.entity.TileDrareLiaEntity
import kotlinx.coroutines.flow.Flow

interface DrareLiaDataSource {
    suspend fun updateDrareLia(drareLia: TileDrareLiaEntity)
    fun get(tileId: String): Flow<TileDrareLiaEntity>
}
