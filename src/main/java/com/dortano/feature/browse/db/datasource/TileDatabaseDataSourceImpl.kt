/*
 * Reads tiles from the browse database and turns each raw row into a fetchable entity through
 * TileEnricher. Writes go through BrowseDao and are stamped with the injected clock's current
 * instant. The observing methods run their queries on the IO dispatcher and drop consecutive equal
 * emissions. observeByIds re-queries whenever the database reports table changes, and get narrows
 * it to a single id.
 */
package com.dortano.feature.browse.db.datasource

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.TileAggregateDao
import db.transactions.TransactionalDatabase
import browse.db.entity.RailEntity as RailRecord
import app.fetchable.TileFetchableEntity
import app.entity.input.TileEntityInput
import java.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

@Instrumented
internal class TileDatabaseDataSourceImpl(
    private val database: TransactionalDatabase,
    private val browseDao: BrowseDao,
    private val tileDao: TileAggregateDao,
    private val tileEnricher: TileEnricher,
    private val clock: Clock,
    private val dispatcherProvider: DispatcherProvider,
) : ScheduleDatabaseDataSource {

    override fun observeTiles(
        tileId: String,
        railId: String,
        pageId: String,
    ): Flow<Map<RailRecord, TileFetchableEntity?>> = flow {
        // Emits exactly once, so collectors get one snapshot and no later updates. Each map value
        // is enriched on its own, and a null value or a tile the enricher drops becomes a null
        // entry while its rail key stays.
        emit(
            tileDao.getTilesByKey(
                tileId = tileId,
                railId = railId,
                pageId = pageId,
            )
                .mapValues { tileEnricher.enrichTiles(listOfNotNull(it.value)).firstOrNull() },
        )
    }
        .flowOn(dispatcherProvider.io())
        .distinctUntilChanged()

    /**
     * Runs synchronously on the caller's thread and returns null when no row matches or the
     * enricher drops the tile.
     */
    override fun getNodeById(nodeId: String): TileFetchableEntity? = tileDao.getTileByNodeId(nodeId)?.let {
        tileEnricher.enrichTiles(listOf(it)).firstOrNull()
    }

    /**
     * Like observeTiles, this flow emits a single lookup result rather than following later
     * changes.
     */
    override fun observeSeriesById(providerSeriesId: String): Flow<TileFetchableEntity?> = flow {
        emit(tileDao.findTileByProviderSeriesId(providerSeriesId)?.let {
            tileEnricher.enrichTiles(listOf(it)).firstOrNull()
        })
    }.flowOn(dispatcherProvider.io()).distinctUntilChanged()

    override fun getVariantById(providerVariantId: String): TileFetchableEntity? = tileDao.getTileByProviderVariantId(providerVariantId)?.let {
        tileEnricher.enrichTiles(listOf(it)).firstOrNull()
    }

    override suspend fun saveEntity(entity: TileEntityInput) {
        // The timestamp is read at call time, so every tile in one saveEntities call shares the
        // same instant.
        browseDao.saveTile(
            input = entity,
            currentTimestamp = clock.instant(),
        )
    }

    override suspend fun saveEntities(entities: List<TileEntityInput>) {
        browseDao.saveTiles(
            input = entities,
            currentTimestamp = clock.instant(),
        )
    }

    override suspend fun setError(ids: List<String>, forceError: Boolean) {
        // The forceError flag is passed through unchanged, together with the whole id list.
        tileDao.refreshTiles(ids, forceError)
    }

    override fun getSeriesById(providerSeriesId: String): TileFetchableEntity? {
        val result = tileDao.getTileByProviderSeriesId(providerSeriesId)?.let {
            tileEnricher.enrichTiles(listOf(it)).firstOrNull()
        }
        return result
    }

    override fun observeByIds(ids: List<String>): Flow<List<TileFetchableEntity>> = flow {
        // Re-query the tiles whenever the observed tables change
        emitAll(
            database.observeTableChanges(tileDao.getTileIds()).mapLatest {
                // The tile read and the enricher's lookups run in one transaction, so they see the
                // same database state.
                database.runInTransaction {
                    tileEnricher.enrichTiles(tiles = tileDao.getTilesByIds(ids = ids))
                }
            },
        )
    }.flowOn(dispatcherProvider.io()).distinctUntilChanged()

    /**
     * Takes the first element of the list, which is null if the id has no tile or the enricher
     * dropped it. The second distinctUntilChanged is needed because different lists can map to the
     * same element.
     */
    override fun get(id: String): Flow<TileFetchableEntity?> = observeByIds(ids = listOf(id))
        .map { it.firstOrNull() }
        .distinctUntilChanged()
}
