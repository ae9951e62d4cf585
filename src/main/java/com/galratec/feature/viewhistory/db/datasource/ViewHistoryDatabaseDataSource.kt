package com.galratec.feature.viewhistory.db.datasource

import viewhistory.entity.ViewHistoryCtaSetEntity
import viewhistory.entity.ViewHistoryPdpEntity
import viewhistory.entity.ViewHistoryTileOverlayEntity
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes view history data to/from the database.
 *
 * The observeData method returns the tile overlays and CTA sets stored in the database;
 * the PDP entries are not included.
 *
 * The flow emits an updated value whenever any of the relevant tables change.
 */
internal interface ViewHistoryDatabaseDataSource {

    /**
     * Emits once per change to the tile overlay or CTA tables; PDP changes alone do not trigger an
     * emission.
     */
    fun observeData(): Flow<ViewHistoryDatabaseData>

    suspend fun deleteAll()

    /**
     * Overwrites all three tables atomically; entries not passed in are deleted.
     */
    suspend fun replaceAll(
        tileOverlays: List<ViewHistoryTileOverlayEntity>,
        ctaSets: List<ViewHistoryCtaSetEntity>,
        pdpEntries: List<ViewHistoryPdpEntity>,
    )
}
