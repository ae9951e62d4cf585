/*
 * Converts a page's rail-to-tile entity map into fetchable rails and tiles. Rails are resolved for
 * the given page, all tiles are built at once using MyStuffDao's uuids, and the map is rebuilt
 * from those lookups.
 */
package com.dortano.feature.browse.db.datasource

import com.dortano.feature.browse.db.dao.RailDataSource
import com.dortano.feature.browse.db.dao.TileAggregateDao
import browse.db.entity.RailEntity
import browse.db.entity.TileEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import mystuff.data.MyStuffDao

/**
 * Maps the rails of a page and their tiles to fetchable entities
 */
internal class RailTileMapper(
    private val railDao: RailDataSource,
    private val tileDao: TileAggregateDao,
    private val myStuffDao: MyStuffDao,
) {
    fun mapRailTiles(railTileMap: Map<RailEntity, List<TileEntity>>, pageId: String): Map<RailFetchableEntity, List<TileFetchableEntity>> {
        val allRails = railDao.getRailsForPage(
            rails = railTileMap.keys,
            pageId = pageId
        )
        val uuids = myStuffDao.getAllUuids()
        val tiles = tileDao.buildTileDetails(
            tiles = railTileMap.values.flatten(),
            myStuffAssets = uuids
        )
        // A rail the rail data source does not return is dropped along with its tiles. Inside each
        // kept rail, tiles without built details are dropped.
        return railTileMap.mapNotNull { (railEntity, tilesEntity) ->
            val rail = allRails[railEntity]
            if (rail != null) {
                rail to tilesEntity.mapNotNull { tiles[it] }
            } else {
                null
            }
        }.toMap()
    }
}
