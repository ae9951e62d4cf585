/*
 * Implements LookaheadDataSource over a transactional database. Writes hand the rail, its tiles,
 * stubs and lookaheads to a single DAO call together with the clock's current instant. Reads
 * re-query rail items and banners inside a transaction whenever the watched tables change. The
 * read flow runs on the IO dispatcher and drops results equal to the previous one.
 */
package com.dortano.feature.browse.db.datasource

import browse.db.entity.TileLookaheadEntity
import browse.db.entity.TileStubEntity
import app.entity.input.RailEntityInput
import app.entity.input.TileEntityInput
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.RailDataSource
import db.transactions.TransactionalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import java.time.Clock
import java.time.Instant

internal class ScheduleDatabaseDataSourceImpl(
    private val database: TransactionalDatabase,
    private val browseDao: BrowseDao,
    private val railDao: RailDataSource,
    private val railEnricher: RailTileMapper,
    private val clock: Clock,
    private val dispatcherProvider: DispatcherProvider
) : LookaheadDataSource {
    override suspend fun saveRailLookaheads(
        rail: RailEntityInput,
        tiles: List<TileEntityInput>,
        tileLookaheads: List<TileLookaheadEntity>,
        stubTiles: List<TileStubEntity>
    ) {
        // Taking the time from the injected clock means a fixed Clock yields a fixed timestamp.
        val now = Instant.now(clock)
        browseDao.saveRailWithLookaheads(rail, stubTiles, tiles, tileLookaheads, now)
    }

    override fun getTileLookaheads(id: String, displayStart: Instant)
    : Flow<Map<Map<RailFetchableEntity, List<TileFetchableEntity>>, List<TileLookaheadEntity>>> {
        // With distinctUntilChanged below, a table change that leaves the result unchanged emits
        // nothing.
        return flow {
            // Re-read the rail inside a transaction whenever the observed tables change
            emitAll(
                database.observeTableChanges(railDao.getPageIds())
                    .mapLatest {
                        // mapLatest cancels an in-flight read when a newer change arrives, and the
                        // transaction keeps items and banners read from the same database state.
                        database.runInTransaction {
                            // The result is a single-entry map: the key is the enricher's
                            // rail-to-tiles map, and the value is the rail's banner list.
                            mapOf(
                                railEnricher.mapRailTiles(
                                    railDao.getItemsByRail("", id, displayStart), ""
                                ) to railDao.getRailBanners("", id, displayStart)
                            )
                        }
                    })
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.io())
    }
}
