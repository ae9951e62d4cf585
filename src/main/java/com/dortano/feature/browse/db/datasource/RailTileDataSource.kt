/*
 * Declares access to one rail and its tiles. Flows return the rail with its tiles, the rail alone,
 * its title, or rails found by link id. Suspend calls save a rail with its tiles and stubs, delete
 * it, or drop one tile from it.
 */
package com.dortano.feature.browse.db.datasource

import browse.db.entity.TileStubEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.entity.input.RailEntityInput
import app.entity.input.TileEntityInput
import kotlinx.coroutines.flow.Flow

interface RailTileDataSource {
    fun get(id: String, pageId: String): Flow<Map<RailFetchableEntity, List<TileFetchableEntity>>>
    fun getRail(id: String, pageId: String): Flow<RailFetchableEntity>
    fun getRailTilesByLink(linkId: String): Flow<Map<RailFetchableEntity, List<TileFetchableEntity>>>
    fun getRailTitle(railId: String, pageId: String): Flow<String>
    suspend fun deleteRail(id: String)
    suspend fun saveRail(
        rail: RailEntityInput,
        tiles: List<TileEntityInput>,
        stubTiles: List<TileStubEntity>
    )
    suspend fun deleteTileFromRail(tileId: String, railId: String)
}
