/*
 * Converts raw tile rows into fetchable entities by combining tile details with the user's
 * saved-item UUIDs, keeping the input order.
 */
package com.dortano.feature.browse.db.datasource

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.db.dao.TileAggregateDao
import browse.db.entity.TileEntity as TileRecord
import app.fetchable.TileFetchableEntity
import mystuff.data.MyStuffDao

@Instrumented
internal class TileEnricher(
    private val tileDao: TileAggregateDao,
    private val myStuffDao: MyStuffDao,
) {
    fun enrichTiles(tiles: List<TileRecord>): List<TileFetchableEntity> {
        val myStuffUuids = myStuffDao.getAllUuids()
        // Tiles missing from the details map are dropped, so an input of a, b, c with details only
        // for a and c gives a, c.
        return tileDao
            .buildTileDetails(tiles = tiles, myStuffAssets = myStuffUuids)
            .let { tileDetailsMap -> tiles.mapNotNull { tileDetailsMap[it] } }
    }
}
