/*
 * Turns raw page, rail and tile entities into their fetchable forms. mapPageRailTiles first
 * resolves all pages through the page DAO. It then resolves each page's rails through the rail
 * data source. Next it builds every tile at once through the tile aggregate DAO, together with the
 * uuids from MyStuffDao. Finally it rebuilds the nested map from these lookups. Pages, rails or
 * tiles that a lookup does not return are dropped rather than causing a failure.
 */
package com.dortano.feature.browse.db.datasource

import com.dortano.feature.browse.db.dao.PageRailDao
import com.dortano.feature.browse.db.dao.RailDataSource
import com.dortano.feature.browse.db.dao.TileAggregateDao
import browse.db.entity.BrowsePage
import browse.db.entity.RailEntity
import browse.db.entity.TileEntity
import app.fetchable.PageFetchableEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import mystuff.data.MyStuffDao

internal class PageRailTileMapper(
    private val pageDao: PageRailDao,
    private val railDao: RailDataSource,
    private val tileDao: TileAggregateDao,
    private val myStuffDao: MyStuffDao
) {
    /**
     * Mapping
     * Map<BrowsePage, Map<Rail, List<Tile>>> -> Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>
     */
    @Suppress("LongMethod")
    fun mapPageRailTiles(
        pageRailTileMap: Map<BrowsePage, Map<RailEntity, List<TileEntity>>>
    ): Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>> =
        mutableMapOf<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>().apply {
            // Load all pages
            val allPages = pageDao.assemblePages(pageRailTileMap.keys)
            // foreach page load rails
            val allRails = pageRailTileMap.mapValues { (browsePage, rails) ->
                railDao.getRailsForPage(
                    rails.keys,
                    browsePage.id
                )
            }
            val uuids = myStuffDao.getAllUuids()
            // Tiles of all pages and rails are flattened into one list, so details are built in a
            // single call. Each tile entity is then looked up in the result below.
            val tiles = tileDao.buildTileDetails(
                tiles = pageRailTileMap.values.flatMap { tilesPerRails -> tilesPerRails.values }.flatten(),
                myStuffAssets = uuids
            )
            pageRailTileMap.forEach { (pageEntity, tilesWithRails) ->
                val browsePage = allPages[pageEntity] ?: return@forEach
                val rails = tilesWithRails.mapNotNull { (railEntity, tilesEntity) ->
                    val allRail = allRails[browsePage.page]
                    val rail = allRail?.get(railEntity)
                    if (allRail != null && rail != null) {
                        val tilesList = tilesEntity.mapNotNull { tiles[it] }
                        rail to tilesList
                    } else {
                        null
                    }
                }.toMap()
                this[browsePage] = rails
            }
        }
}
