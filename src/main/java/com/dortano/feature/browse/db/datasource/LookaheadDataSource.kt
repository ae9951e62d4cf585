/*
 * Declares storage for a rail's lookahead data. One suspend call saves a rail together with its
 * tiles, lookahead entities and stub tiles. A flow reads the lookaheads back for a tab id and a
 * session start time.
 */
package com.dortano.feature.browse.db.datasource

import browse.db.entity.TileLookaheadEntity
import browse.db.entity.TileStubEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.entity.input.RailEntityInput
import app.entity.input.TileEntityInput
import java.time.Instant
import kotlinx.coroutines.flow.Flow

interface LookaheadDataSource {
    suspend fun saveRailLookaheads(
        rail: RailEntityInput,
        tiles: List<TileEntityInput>,
        tileLookaheads: List<TileLookaheadEntity>,
        stubTiles: List<TileStubEntity>
    )
    fun getTileLookaheads(
        tabId: String,
        sessionStartTime: Instant
    ): Flow<Map<Map<RailFetchableEntity, List<TileFetchableEntity>>, List<TileLookaheadEntity>>>
}
