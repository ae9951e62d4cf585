package com.dortano.feature.browse.db.datasource

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.RailDataSource
import browse.db.entity.TileStubEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.entity.input.RailEntityInput
import app.entity.input.TileEntityInput
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import db.transactions.TransactionalDatabase

/**
 * Every read is a flow that re-runs its query whenever the tables named by getPageIds change.
 */
internal class RailDatabaseDataSourceImpl(
    private val database: TransactionalDatabase,
    private val browseDao: BrowseDao,
    private val railDao: RailDataSource,
    private val railEnricher: RailTileMapper,
    private val clock: Clock,
    private val dispatcherProvider: DispatcherProvider,
) : RailTileDataSource {

    /**
     * delete the rail
     */
    override suspend fun deleteRail(id: String) {
        railDao.refreshRail(id)
    }

    /**
     * delete the tile from the rail
     */
    override suspend fun deleteTileFromRail(tileId: String, railId: String) {
        browseDao.removeRailTile(railId, tileId)
    }

    /**
     * fetch the rails for the link
     */
    override fun getRailTilesByLink(linkId: String) = flow {
        this.emitAll(
            database.observeTableChanges(this@RailDatabaseDataSourceImpl.railDao.getPageIds())
                .mapLatest {
                    // Running in a transaction makes the rail rows and tile rows read together,
                    // with no write landing between them.
                    database.runInTransaction {
                        railEnricher.mapRailTiles(railDao.getRailOnPageByLinkId(linkId), "")
                    }
                },
        )
    }.flowOn(dispatcherProvider.io()).distinctUntilChanged()

    /**
     * fetch rail by id without its tiles, falling back to the rail stored without a page
     */
    override fun getRail(id: String, pageId: String) = flow {
        this.emitAll(
            database.observeTableChanges(railDao.getPageIds()).mapLatest {
                database.runInTransaction {
                    // A rail saved for this page takes precedence. Otherwise the copy stored with
                    // an empty page id is used.
                    val rail = railDao.findRail(pageId, id, Instant.EPOCH) ?: railDao.findRail(
                        "",
                        id,
                        Instant.EPOCH,
                    )
                    railDao.getRailForPage(rail, pageId)
                }
            }.filterNotNull(),
        )
    }.flowOn(dispatcherProvider.io()).distinctUntilChanged()

    /**
     * fetch the render hints of the rail, falling back to the rail stored without a page
     */
    override fun getRailTitle(railId: String, pageId: String) = flow {
        this.emitAll(
            database.observeTableChanges(this@RailDatabaseDataSourceImpl.railDao.getPageIds())
                .mapLatest {
                    database.runInTransaction {
                        // Rows for this page are looked up first. If there are none, the rail
                        // saved with an empty page id is used instead.
                        var ids = railDao.getRailIds(pageId, railId, Instant.EPOCH)
                        if (ids.isEmpty()) {
                            ids = railDao.getRailIds("", railId, Instant.EPOCH)
                        }
                        // When neither lookup finds the rail, null is returned and nothing is
                        // emitted until the rail appears.
                        ids.firstOrNull()
                    }
                }.filterNotNull(),
        )
    }.flowOn(dispatcherProvider.io()).distinctUntilChanged()

    /**
     * save the rail associating it with the tiles
     */
    override suspend fun saveRail(
        rail: RailEntityInput,
        tiles: List<TileEntityInput>,
        stubTiles: List<TileStubEntity>,
    ) {
        // The save time is taken from the injected clock, so tests can fix it.
        browseDao.saveRailWithTiles(rail, stubTiles, tiles, Instant.now(clock))
    }

    /**
     * Retrieves rail items that match the provided [id] value.
     *
     * @param id value associated with the rails items.
     * @return a flow or emission containing the associated rails and tiles.
     * @see RailFetchableEntity
     * @see TileFetchableEntity
     */
    override fun get(id: String, pageId: String) = flow {
        this.emitAll(
            database.observeTableChanges(railDao.getPageIds()).mapLatest {
                database.runInTransaction {
                    // Instant.EPOCH is passed as the time bound on every read, the same as in the
                    // other queries here.
                    val items = railDao.getItemsByRail(pageId, id, Instant.EPOCH)
                    railEnricher.mapRailTiles(items, pageId)
                }
            },
        )
    }.flowOn(dispatcherProvider.io()).distinctUntilChanged()
}
