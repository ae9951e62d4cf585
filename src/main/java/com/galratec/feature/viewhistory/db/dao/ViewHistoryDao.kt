/*
 * Room DAO over three view history tables: tile overlays, CTA sets and PDP entries. Only tile
 * overlays and CTA sets can be read back. Writes go through deleteAll and replaceAll, which run
 * the protected clear and insert queries inside one transaction, so readers never see partly
 * cleared or partly filled tables.
 */
package com.galratec.feature.viewhistory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import viewhistory.entity.ViewHistoryCtaSetEntity
import viewhistory.entity.ViewHistoryPdpEntity
import viewhistory.entity.ViewHistoryTileOverlayEntity

@Dao
internal abstract class ViewHistoryDao {

    @Transaction
    @Query("SELECT * FROM view_history_tile_overlay")
    abstract fun getTileOverlays(): List<ViewHistoryTileOverlayEntity>

    @Transaction
    @Query("SELECT * FROM view_history_cta_set")
    abstract fun getCtaSets(): List<ViewHistoryCtaSetEntity>

    @Query("DELETE FROM view_history_tile_overlay")
    protected abstract fun clearTileOverlays()

    @Query("DELETE FROM view_history_pdp")
    protected abstract fun clearPdpEntries()

    @Query("DELETE FROM view_history_cta_set")
    protected abstract fun clearCtaSets()

    /**
     * REPLACE lets a row whose key matches an existing row, or an earlier row in the same list,
     * overwrite it, so the last duplicate wins.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertTileOverlays(entities: List<ViewHistoryTileOverlayEntity>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertPdpEntries(entities: List<ViewHistoryPdpEntity>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertCtaSets(entities: List<ViewHistoryCtaSetEntity>)

    @Transaction
    open suspend fun deleteAll() {
        clearTileOverlays()
        clearPdpEntries()
        clearCtaSets()
    }

    @Transaction
    open suspend fun replaceAll(
        tileOverlays: List<ViewHistoryTileOverlayEntity>,
        ctaSets: List<ViewHistoryCtaSetEntity>,
        pdpEntries: List<ViewHistoryPdpEntity>,
    ) {
        // All three tables are emptied before inserting, so replaceAll leaves exactly the given
        // rows, and an empty list leaves its table empty.
        clearTileOverlays()
        clearPdpEntries()
        clearCtaSets()

        insertTileOverlays(tileOverlays)
        insertCtaSets(ctaSets)
        insertPdpEntries(pdpEntries)
    }
}
