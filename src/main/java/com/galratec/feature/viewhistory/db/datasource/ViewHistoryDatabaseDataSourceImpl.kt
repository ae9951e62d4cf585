/*
 * Bridges the DAO to callers as one reactive read plus two writes. observeData re-queries tile
 * overlays and CTA sets on each change signal from their two tables. It reads both inside one
 * transaction so they reflect the same state, and it runs that work on the IO dispatcher. The
 * writes wrap the DAO's own transactional methods in an exclusive database transaction.
 */
package com.galratec.feature.viewhistory.db.datasource

import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao
import com.dortano.core.coroutines.DispatcherProvider
import viewhistory.entity.ViewHistoryCtaSetEntity
import viewhistory.entity.ViewHistoryPdpEntity
import viewhistory.entity.ViewHistoryTileOverlayEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import db.transactions.TransactionalDatabase

internal class ViewHistoryDatabaseDataSourceImpl(
    private val database: TransactionalDatabase,
    private val viewHistoryDao: ViewHistoryDao,
    private val dispatcherProvider: DispatcherProvider,
) : ViewHistoryDatabaseDataSource {

    override fun observeData(): Flow<ViewHistoryDatabaseData> {
        return flow {
            emitAll(
                database
                    .observeTableChanges(tileOverlayAndCtaTableNames)
                    .mapLatest {
                        database.runInTransaction {
                            ViewHistoryDatabaseData(
                                tileOverlays = viewHistoryDao.getTileOverlays(),
                                ctaSets = viewHistoryDao.getCtaSets(),
                            )
                        }
                    },
            )
        }
            .flowOn(dispatcherProvider.io())
            .distinctUntilChanged() // prevent unnecessary updates if triggered when nothing has changed
    }

    override suspend fun deleteAll() {
        database.runInExclusiveTransaction {
            viewHistoryDao.deleteAll()
        }
    }

    override suspend fun replaceAll(
        tileOverlays: List<ViewHistoryTileOverlayEntity>,
        ctaSets: List<ViewHistoryCtaSetEntity>,
        pdpEntries: List<ViewHistoryPdpEntity>,
    ) {
        database.runInExclusiveTransaction {
            viewHistoryDao.replaceAll(
                tileOverlays = tileOverlays,
                ctaSets = ctaSets,
                pdpEntries = pdpEntries,
            )
        }
    }

    private companion object {
        /**
         * Only these tables trigger observeData, so a change to PDP rows alone causes no emission.
         */
        val tileOverlayAndCtaTableNames =
            listOf(
                "view_history_tile_overlay",
                "view_history_cta_set",
            )

        val pdpTableNames =
            listOf(
                "view_history_pdp",
            )
    }
}
