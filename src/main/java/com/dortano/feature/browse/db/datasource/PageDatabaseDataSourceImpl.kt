/*
 * Keeps browse pages with their rails and tiles in a local database and exposes them as flows that
 * re-query whenever the database reports table changes. Writes go through BrowseDao, stamped with
 * the current instant from the injected clock. Each read observes changes through
 * observeTableChanges with the result of pageDao.getAllPageIds(), re-runs a PageRailDao query
 * inside a transaction on every change and, for tile queries, passes the rows to pageEnricher to
 * build page-to-rail-to-tile maps. Every read flow runs on the IO dispatcher and is conflated, so
 * a slow collector only receives the newest result.
 */
package com.dortano.feature.browse.db.datasource

import app.entity.input.PageEntityInput
import app.entity.input.RailEntityInput
import app.entity.input.TileEntityInput
import app.fetchable.PageFetchableEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.PageRailDao
import browse.db.entity.BrowsePage
import browse.db.entity.RailEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TileStubEntity
import db.transactions.TransactionalDatabase
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

@Instrumented
internal class PageDatabaseDataSourceImpl(
    private val database: TransactionalDatabase,
    private val browseDao: BrowseDao,
    private val pageDao: PageRailDao,
    private val pageEnricher: PageRailTileMapper,

    private val clock: Clock,
    private val dispatcherProvider: DispatcherProvider,
) : PageRailTileDataSource {
    /**
     * Nothing is stored here: each call passes the clock's current instant and the duration to
     * deleteExpiredRows.
     */
    public override suspend fun setRefreshInterval(duration: Duration) {
        browseDao.deleteExpiredRows(Instant.now(clock), duration)
    }

    override suspend fun clearAll() {
        browseDao.clearCache()
    }

    public override suspend fun savePage(
        page: PageEntityInput,
        rails: List<RailEntityInput>,
        tiles: List<TileEntityInput>,
        tilesDrareLia: List<TileDrareLiaEntity>,
        stubTiles: List<TileStubEntity>,
    ) {
        // All five lists and one timestamp go to the DAO in a single call, so the whole page is
        // written together.
        browseDao.updatePage(
            input = page,
            rails = rails,
            stubTiles = stubTiles,
            tiles = tiles,
            tilesDrareLia = tilesDrareLia,
            currentTimestamp = Instant.now(clock),
        )
    }

    public override fun get(id: String): Flow<Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>> = flow {
        // mapLatest cancels a query still running when a newer change arrives, so only the latest
        // change produces a result, and the transaction lets the mapper read every row from one
        // state.
        emitAll(database.observeTableChanges(pageDao.getAllPageIds()).mapLatest {
            database.runInTransaction { pageEnricher.mapPageRailTiles(pageDao.getTilesByPageId(id)) }
        })
    }.flowOn(dispatcherProvider.io()).conflate()

    public override fun getPageRails(pageId: String, railId: String): Flow<Map<BrowsePage, List<RailEntity>>> = flow {
        // Unlike the tile reads, this returns the DAO result as is, without pageEnricher.
        emitAll(database.observeTableChanges(pageDao.getAllPageIds()).mapLatest {
            database.runInTransaction { pageDao.getTileKeysByRailAndPage(railId, pageId) }
        })
    }.flowOn(dispatcherProvider.io()).conflate()

    public override fun getRailTiles(
        railId: String,
        pageId: String,
    ): Flow<Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>> = flow {
        // This is the same observe, re-query and map pattern as get, filtered to one rail of one
        // page.
        emitAll(database.observeTableChanges(pageDao.getAllPageIds()).mapLatest {
            database.runInTransaction {
                pageEnricher.mapPageRailTiles(
                    pageDao.getTilesByRailAndPage(railId, pageId),
                )
            }
        })
    }.flowOn(dispatcherProvider.io()).conflate()

    public override fun getPageRailTiles(
        tileId: String,
        railId: String,
        pageId: String,
    ): Flow<Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>> = flow {
        emitAll(
            database.observeTableChanges(pageDao.getAllPageIds()).mapLatest {
                // This narrows the query to a single tile but still returns the nested page, rail
                // and tile map shape.
                database.runInTransaction {
                    pageEnricher.mapPageRailTiles(
                        pageDao.getTilesByTileRailAndPage(tileId, railId, pageId),
                    )
                }
            },
        )
    }.flowOn(dispatcherProvider.io()).conflate()
}
