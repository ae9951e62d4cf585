package com.dortano.feature.browse.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.TypeConverters
import app.browse.converter.EntityListCodec
import browse.db.entity.BrowsePage
import browse.db.entity.BrowsePageAssetCampaignImage
import browse.db.entity.PageRefreshPolicyEvent
import browse.db.entity.RailEntity
import browse.db.entity.TileEntity

@Dao
@TypeConverters(EntityListCodec::class)
internal abstract class PageTileDao {

    /**
     * Be aware [tile] can be absent in the list of [RailEntity].
     */
    @Query(
        """
            SELECT page.*, rail.*, tile.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
                AND rail.page_id = :id AND rail.is_error = 0
            LEFT JOIN browse_rail_tile_cross_ref tile_ref ON tile_ref.rail_id = rail.rail_id
                AND tile_ref.page_id = :id
            LEFT JOIN browse_tile tile ON tile_ref.tile_id = tile.tile_id
            LEFT JOIN browse_tile_live_details live_details ON live_details.tile_id = tile.tile_id
            WHERE page.page_id = :id
            ORDER BY rail_ref.rail_index, tile_ref.tile_index
        """,
    )
    /**
     * Rails flagged is_error = 0 only join when they belong to the same page, and tile cross refs
     * are scoped to the page too, so a rail shared across pages never pulls in another page's
     * tiles. Ordering by rail_index then tile_index keeps map entries in display order.
     */
    public abstract fun getTilesByPageId(id: String): Map<BrowsePage, Map<RailEntity, List<TileEntity>>>

    /**
     * Be aware [tile] can be absent in the list of [RailEntity].
     */
    @Query(
        """
            SELECT page.*, rail.*, tile.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
                AND rail.page_id = :pageId AND rail.is_error = 0
            LEFT JOIN browse_rail_tile_cross_ref tile_ref ON tile_ref.rail_id = rail.rail_id
                AND tile_ref.page_id = :pageId
            LEFT JOIN browse_tile tile ON tile_ref.tile_id = tile.tile_id
            LEFT JOIN browse_tile_live_details live_details ON live_details.tile_id = tile.tile_id
            WHERE page.page_id = :pageId AND rail.rail_id = :railId
            ORDER BY rail_ref.rail_index, tile_ref.tile_index
        """,
    )
    /**
     * The WHERE test on rail.rail_id turns the rail LEFT JOIN into an inner match, so a page with
     * no matching non-error rail returns an empty map rather than the page alone.
     */
    public abstract fun getTilesByRailAndPage(
        railId: String,
        pageId: String,
    ): Map<BrowsePage, Map<RailEntity, List<TileEntity>>>

    /**
     * Be aware [tile] can be absent in the list of [RailEntity].
     */
    @Query(
        """
            SELECT page.*, rail.*, tile.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
                AND rail.page_id = :pageId AND rail.is_error = 0
            LEFT JOIN browse_rail_tile_cross_ref tile_ref ON tile_ref.rail_id = rail.rail_id
                AND tile_ref.page_id = :pageId
            LEFT JOIN browse_tile tile ON tile_ref.tile_id = tile.tile_id
            LEFT JOIN browse_tile_live_details live_details ON live_details.tile_id = tile.tile_id
            WHERE page.page_id = :pageId AND rail.rail_id = :railId AND tile.tile_id == :tileId
            ORDER BY rail_ref.rail_index, tile_ref.tile_index
        """,
    )
    /**
     * Filtering on tile.tile_id drops rows whose tile is absent, so a rail without that tile
     * yields an empty map; "==" is SQLite's equality, same as "=".
     */
    public abstract fun getTilesByTileRailAndPage(
        tileId: String,
        railId: String,
        pageId: String,
    ): Map<BrowsePage, Map<RailEntity, List<TileEntity>>>

    /**
     * Unlike the tile queries, this join applies no page or is_error condition on the rail, so
     * error rails are returned as well.
     */
    @Query(
        """
            SELECT page.*, rail.*
            FROM browse_page page
            LEFT JOIN browse_page_rail_cross_ref rail_ref ON page.page_id = rail_ref.page_id
            LEFT JOIN browse_rail rail ON rail_ref.rail_id = rail.rail_id
            WHERE page.page_id = :pageId AND rail.rail_id = :railId
            ORDER BY rail_ref.rail_index
        """,
    )
    public abstract fun getTileKeysByRailAndPage(
        railId: String,
        pageId: String,
    ): Map<BrowsePage, List<RailEntity>>

    @Query(
        """
            SELECT * FROM browse_page_asset_campaign_image
            WHERE page_id IN (:id)
        """,
    )
    /**
     * An empty id list yields an empty IN () and so no rows.
     */
    protected abstract fun getPageMetadataByIds(id: List<String>): Map<String, List<BrowsePageAssetCampaignImage>>

    @Query(
        """
            SELECT * FROM browse_page_refresh_policy_event
            WHERE page_id IN (:id)
        """,
    )
    protected abstract fun getPageInfosByIds(id: List<String>): List<PageRefreshPolicyEvent>

    /**
     * Reads table and index names from sqlite_master, not page ids: any schema object whose name
     * starts with "browse" followed by one character matches, since "_" is a LIKE wildcard.
     */
    @Query(
        """
            SELECT name FROM sqlite_master
            WHERE name like 'browse_%' OR name = 'my_stuff'
        """,
    )
    public abstract fun getAllPageIds(): List<String>
}
