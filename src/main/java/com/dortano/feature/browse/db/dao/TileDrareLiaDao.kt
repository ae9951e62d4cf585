/*
 * Room DAO for per-tile live details in browse_tile_live_details. It upserts a row and observes a
 * tile's row as a Flow that emits null while the row is absent.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import browse.db.entity.TileDrareLiaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TileDrareLiaDao {

    @Upsert
    suspend fun insert(tileDrareLiaEntity: TileDrareLiaEntity)

    @Query(
        """
            SELECT *
            FROM browse_tile_live_details
            WHERE tile_id = :tileId
        """,
    )
    fun get(tileId: String): Flow<TileDrareLiaEntity?>
}
