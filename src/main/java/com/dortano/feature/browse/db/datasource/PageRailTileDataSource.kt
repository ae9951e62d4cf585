package com.dortano.feature.browse.db.datasource

import browse.db.entity.BrowsePage
import browse.db.entity.RailEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TileStubEntity
import app.fetchable.PageFetchableEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.entity.input.PageEntityInput
import app.entity.input.RailEntityInput
import app.entity.input.TileEntityInput
import java.time.Duration
import kotlinx.coroutines.flow.Flow

/**
 * Data source for managing page relations
 */
interface PageRailTileDataSource {
    /**
     * Every read returns the same nested page, rail and tile map shape, so one mapper can serve
     * all of them.
     */
    fun get(id: String): Flow<Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>>
    fun getPageRails(pageId: String, railId: String): Flow<Map<BrowsePage, List<RailEntity>>>
    fun getRailTiles(railId: String, pageId: String): Flow<Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>>
    fun getPageRailTiles(tileId: String, railId: String, pageId: String): Flow<Map<PageFetchableEntity, Map<RailFetchableEntity, List<TileFetchableEntity>>>>
    suspend fun clearAll()

    /**
     * Method for persist complete page.
     * Page with relations to rails, tiles, tile details
     * @param page page that need to be persist
     * @param rails list of rails of the page
     */
    suspend fun savePage(
        page: PageEntityInput,
        rails: List<RailEntityInput>,
        tiles: List<TileEntityInput>,
        tilesDrareLia: List<TileDrareLiaEntity>,
        stubTiles: List<TileStubEntity>
    )

    /**
     * The parameter is a Duration despite its name, so no unit is implied by the value.
     */
    suspend fun setRefreshInterval(timeInMillis: Duration)
}
