/*
 * Reads the stored graph of browse pages, rails and tiles through Room. The tile queries
 * inner-join browse_rail, the browse_rail_x_page_x_tile link table, browse_page and browse_tile.
 * Room folds the joined rows into maps from page to rail to tiles, narrowed by page, rail or tile
 * id. assemblePages builds one PageFetchableEntity per page from two protected browse_page
 * queries.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import browse.db.entity.BrowsePage
import browse.db.entity.BrowsePageAssetCampaignImage
import browse.db.entity.PageRefreshPolicyEvent
import browse.db.entity.RailEntity
import browse.db.entity.TileEntity
import app.fetchable.PageFetchableEntity

@Dao
internal abstract class PageRailDao {
    @Query("Select id FROM browse_page")
    abstract fun getAllPageIds(): List<String>

    /**
     * The IN clause gets a single String, so it matches one page id. All joins are inner, so a
     * page appears only if at least one rail links it to a tile.
     */
    @Transaction
    @Query("Select * FROM browse_rail INNER JOIN browse_rail_x_page_x_tile on browse_rail_x_page_x_tile.railId = browse_rail.asset_unbound_id INNER JOIN browse_page on browse_page.Id = browse_rail_x_page_x_tile.pageId INNER JOIN browse_tile on browse_tile.tile_id = browse_rail_x_page_x_tile.tileId where pageId in (:id)")
    abstract fun getTilesByPageId(id: String): Map<BrowsePage, Map<RailEntity, List<TileEntity>>>

    /**
     * The same join, narrowed to one rail, with tiles that have a vertical_video_path left out.
     */
    @Transaction
    @Query("Select * FROM browse_rail INNER JOIN browse_rail_x_page_x_tile on browse_rail_x_page_x_tile.railId = browse_rail.asset_unbound_id INNER JOIN browse_page on browse_page.Id = browse_rail_x_page_x_tile.pageId INNER JOIN browse_tile on browse_tile.tile_id = browse_rail_x_page_x_tile.tileId where pageId in (:pageId) and railId in (:railId) and  vertical_video_path IS NULL")
    abstract fun getTilesByRailAndPage(railId: String, pageId: String): Map<BrowsePage, Map<RailEntity, List<TileEntity>>>

    /**
     * Unlike the rail-and-page query above, this one has no vertical_video_path filter, so it can
     * return a vertical video tile.
     */
    @Transaction
    @Query("Select * FROM browse_rail INNER JOIN browse_rail_x_page_x_tile on browse_rail_x_page_x_tile.railId = browse_rail.asset_unbound_id INNER JOIN browse_page on browse_page.Id = browse_rail_x_page_x_tile.pageId INNER JOIN browse_tile on browse_tile.tile_id = browse_rail_x_page_x_tile.tileId where pageId in (:pageId) and railId in (:railId) and tileId in (:tileId)")
    abstract fun getTilesByTileRailAndPage(tileId: String, railId: String, pageId: String): Map<BrowsePage, Map<RailEntity, List<TileEntity>>>

    /**
     * Runs the same join but maps it to rails per page, so the tile columns are dropped.
     */
    @Transaction
    @Query("Select * FROM browse_rail INNER JOIN browse_rail_x_page_x_tile on browse_rail_x_page_x_tile.railId = browse_rail.asset_unbound_id INNER JOIN browse_page on browse_page.Id = browse_rail_x_page_x_tile.pageId INNER JOIN browse_tile on browse_tile.tile_id = browse_rail_x_page_x_tile.tileId where pageId in (:pageId) and railId in (:railId)")
    abstract fun getTileKeysByRailAndPage(railId: String, pageId: String): Map<BrowsePage, List<RailEntity>>

    /**
     * Campaign images come from one bulk query and refresh policy events are queried per page,
     * then each page is assembled in memory. A page with no
     * campaign images gets an empty list.
     */
    fun assemblePages(pages: Set<BrowsePage>): Map<BrowsePage, PageFetchableEntity?> {
        val ids = pages.map { it.id }
        val campaignImages = getPageMetadataByIds(ids)
        // associateWith keeps each input page as a key and always stores a non-null entity, even
        // though the value type is nullable. An empty set yields an empty map.
        return pages.associateWith {
            PageFetchableEntity(
                page = it,
                refreshPolicyEvents = this.getPageInfosByIds(listOf(it.id)),
                assetCampaignImages = campaignImages[it.id].orEmpty(),
            )
        }
    }

    @Transaction
    @Query("Select * FROM browse_page WHERE id IN (:id) ")
    protected abstract fun getPageInfosByIds(id: List<String>): List<PageRefreshPolicyEvent>

    /**
     * Keyed by page id, which is how assemblePages finds each page's images.
     */
    @Transaction
    @Query("Select * FROM browse_page WHERE id IN (:id) ")
    protected abstract fun getPageMetadataByIds(id: List<String>): Map<String, List<BrowsePageAssetCampaignImage>>
}
