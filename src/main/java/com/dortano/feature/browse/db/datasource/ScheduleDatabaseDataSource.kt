/*
 * Declares the schedule tile store, with Flow observers that re-emit on change, blocking
 * single-entity reads by node, variant or series id, and suspending writes for one or many
 * entities plus error marking.
 */
package com.dortano.feature.browse.db.datasource

import app.fetchable.TileFetchableEntity
import app.entity.input.TileEntityInput
import browse.db.entity.RailEntity
import kotlinx.coroutines.flow.Flow

interface ScheduleDatabaseDataSource {
    /**
     * Each emitted map pairs a rail with its tile, which may be null when the rail has none.
     */
    fun observeTiles(
        tileId: String,
        railId: String,
        pageId: String
    ): Flow<Map<RailEntity, TileFetchableEntity?>>

    fun getNodeById(nodeId: String): TileFetchableEntity?

    fun observeSeriesById(providerSeriesId: String): Flow<TileFetchableEntity?>

    fun getVariantById(providerVariantId: String): TileFetchableEntity?

    suspend fun saveEntity(entity: TileEntityInput)

    suspend fun saveEntities(entities: List<TileEntityInput>)

    /**
     * forceError defaults to false, so callers passing only ids get the non-forced behaviour.
     */
    suspend fun setError(
        ids: List<String>,
        forceError: Boolean = false
    )

    fun get(id: String): Flow<TileFetchableEntity?>

    fun getSeriesById(providerSeriesId: String): TileFetchableEntity?

    fun observeByIds(ids: List<String>): Flow<List<TileFetchableEntity>>
}
