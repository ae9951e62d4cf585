/*
 * Reads rails, their tiles and their child rows from the browse tables, and marks a rail stale.
 * Every read turns named parameters into positional ones with BrowseRows.named and runs on a
 * blocking, read-only transaction connection. selectGrouped and the sponsor query fold the flat
 * row list into maps. railsWithTiles walks a joined result itself, so each distinct rail collects
 * its tiles in order. The EntityListCodec converter is fetched from the database on first use and
 * passed to the readers that decode list columns.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.AmbiguousColumnResolver
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.browse.converter.EntityListCodec
import app.flags.RailShowAdsView
import browse.db.entity.RailAssetCampaignImageEntity
import browse.db.entity.RailContentSegmentEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageEntity
import browse.db.entity.RailPrivacyRestrictionEntity
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.db.entity.RailSponsorEntity
import browse.db.entity.RailSponsorImageEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileLookaheadEntity
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Room implementation of RailDataSource, the rail data source. Each query runs the SQL of its
 * annotation, with the named parameters bound in order (a list parameter as an IN list), and maps
 * its rows by column name: rails and tiles through BrowseRows, the rail child rows through
 * BrowseChildRows. Lists keyed by String are grouped by the row's rail id.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BrowseRailDao(
    __db: RoomDatabase,
) : RailDataSource() {
    private val __db: RoomDatabase = __db

    /**
     * Lazy, so the converter is looked up on the first read that needs it rather than at
     * construction. checkNotNull turns a database without a registered EntityListCodec into an
     * IllegalStateException; getRequiredConverters lists that class.
     */
    private val codec: EntityListCodec by lazy {
        checkNotNull(__db.getTypeConverter(EntityListCodec::class))
    }

    /** Runs [sql] with its named parameters inside a read transaction and maps every row. */
    private fun <T> select(sql: String, params: Map<String, Any?>, read: (SQLiteStatement) -> T): List<T> {
        // Expansion happens before a connection is taken, so SQL naming a parameter the map lacks
        // fails with IllegalArgumentException before any transaction starts.
        val (text, args) = BrowseRows.named(sql, params)
        // The two true arguments ask Room for a read-only connection inside a transaction.
        // BrowseRows.query steps through every row and closes its statement before the block
        // returns.
        return performBlocking(__db, true, true) { connection: SQLiteConnection ->
            BrowseRows.query(connection, text, args, read)
        }
    }

    /** Like [select], grouping the rows into lists under the key [key] picks from each row. */
    private fun <T> selectGrouped(sql: String, params: Map<String, Any?>, key: (T) -> String, read: (BrowseRow) -> T): Map<String, List<T>> {
        // LinkedHashMap keeps each key where its first row put it, and each list keeps row order.
        // Rows keyed r2, r1, r2 give {r2=[first, third], r1=[second]}. No rows give an empty map.
        val result = LinkedHashMap<String, MutableList<T>>()
        select(sql, params) { read(BrowseRow(it)) }.forEach { result.getOrPut(key(it)) { ArrayList() }.add(it) }
        return result
    }

    /**
     * Maps joined rail and tile rows: each rail once, in row order, with the tiles of its rows; a
     * row whose tile columns are all NULL (a rail without tiles) adds no tile.
     */
    private fun railsWithTiles(sql: String, params: Map<String, Any?>): Map<RailEntity, List<TileEntity>> {
        // Expanded as in select, but this path prepares the statement itself because it needs the
        // result column names before the first step.
        val (text, args) = BrowseRows.named(sql, params)
        return performBlocking(__db, true, true) { connection ->
            val stmt = connection.prepare(text)
            try {
                BrowseRows.bindAll(stmt, args)
                // rail.* and tile.* both return columns such as atom_id, title and type, so
                // indexOf would find the rail's copy for both. The resolver gives each name its
                // own result column: columns[0] for RAIL_NAMES and columns[1] for TILE_NAMES.
                val columns = AmbiguousColumnResolver.resolve(stmt.getColumnNames(), arrayOf(BrowseRows.RAIL_NAMES, BrowseRows.TILE_NAMES))
                val result = LinkedHashMap<RailEntity, MutableList<TileEntity>>()
                while (stmt.step()) {
                    // Every joined row repeats its rail's columns, so the rail is read on each row
                    // and getOrPut finds the list of an equal rail from an earlier row. The entry
                    // is made before the tile check, which is how a rail without tiles still
                    // appears with an empty list.
                    val tiles = result.getOrPut(BrowseRows.readRail(stmt, columns[0], codec)) { ArrayList() }
                    if (columns[1].all { BrowseRows.absent(stmt, it) }) continue
                    tiles.add(BrowseRows.readTile(stmt, columns[1], codec))
                }
                result
            } finally {
                // Closing in finally releases the statement even when a bind or a reader throws;
                // the finished map is the value the transaction block returns.
                stmt.close()
            }
        }
    }

    public override fun getRailIds(pageId: String, railId: String, railStartsAt: Instant): List<String> = select(
        "\n    SELECT id FROM rails\n    WHERE pageId = :pageId AND post_id = :railId AND starts_at = :railStartsAt\n    ",
        mapOf("pageId" to pageId, "railId" to railId, "railStartsAt" to railStartsAt),
    ) { it.getText(0) }

    /**
     * columnsOf maps RAIL_NAMES to result positions on every row. firstOrNull yields null when
     * nothing matches and keeps only the first row when several do.
     */
    public override fun findRail(pageId: String, railId: String, railStartsAt: Instant): RailEntity? = select(
        "\n    SELECT  * FROM browse_rail\n    WHERE page_id = :pageId AND rail_id = :railId AND starts_at = :railStartsAt\n    ",
        mapOf("pageId" to pageId, "railId" to railId, "railStartsAt" to railStartsAt),
    ) { BrowseRows.readRail(it, BrowseRows.columnsOf(it, BrowseRows.RAIL_NAMES), codec) }.firstOrNull()

    /** A single String per row, so the first column of each row, as Room reads it. */
    public override fun getPageIds(): List<String> = select(
        "SELECT name FROM sqlite_master WHERE name like 'browse_%' OR name = 'my_stuff'",
        emptyMap(),
    ) { it.getText(0) }

    /**
     * The pageId argument is bound to :linkId, so it is compared with rail.link_id. The LEFT JOINs
     * keep rails with no cross-reference or tile, and ORDER BY j.tile_index makes each rail's
     * tiles arrive in index order.
     */
    public override fun getRailOnPageByLinkId(pageId: String, railStartsAt: Instant): Map<RailEntity, List<TileEntity>> =
        railsWithTiles(
            "\n    SELECT  rail.*, tile.* FROM browse_rail rail\n    LEFT JOIN browse_rail_tile_cross_ref j ON j.rail_id = rail.rail_id AND j.page_id = rail.page_id AND j.rail_starts_at = rail.starts_at\n    LEFT JOIN browse_tile tile ON tile.tile_id = j.tile_id\n" +
                "    WHERE rail.link_id = :linkId AND rail.starts_at = :railStartsAt\n    ORDER BY j.tile_index\n    ",
            mapOf("linkId" to pageId, "railStartsAt" to railStartsAt),
        )

    public override fun getItemsByRail(pageId: String, railId: String, railStartsAt: Instant): Map<RailEntity, List<TileEntity>> =
        railsWithTiles(
            "\n    SELECT  rail.*, tile.* FROM browse_rail rail\n    LEFT JOIN browse_rail_tile_cross_ref j ON j.rail_id = rail.rail_id AND j.page_id = rail.page_id AND j.rail_starts_at = rail.starts_at\n    LEFT JOIN browse_tile tile ON tile.tile_id = j.tile_id\n" +
                "    WHERE rail.page_id = :pageId AND rail.rail_id = :railId AND rail.starts_at = :railStartsAt\n    ORDER BY j.tile_index\n    ",
            mapOf("pageId" to pageId, "railId" to railId, "railStartsAt" to railStartsAt),
        )

    /**
     * This is an inner JOIN, so only lookaheads with a cross-reference row for this rail come
     * back, ordered by tile_index.
     */
    public override fun getRailBanners(pageId: String, railId: String, railStartsAt: Instant): List<TileLookaheadEntity> = select(
        "\n    SELECT  t.* FROM browse_rail_tile_lookaheads_cross_ref j\n    JOIN browse_tile_lookahead t ON t.tile_id = j.tile_id\n" +
            "    WHERE j.page_id = :pageId AND j.rail_id = :railId AND j.rail_starts_at = :railStartsAt\n    ORDER BY j.tile_index\n    ",
        mapOf("pageId" to pageId, "railId" to railId, "railStartsAt" to railStartsAt),
    ) { BrowseChildRows.readLookahead(BrowseRow(it), codec) }

    /**
     * pageId is a single String, so :pageId expands to one "?" and IN (?) matches that page alone,
     * while id and railStartsAt expand to one "?" per item. For example, id = [r1, r2] and
     * railStartsAt = [t] give IN (?,?), IN (?) and IN (?) with args [r1, r2, p, t].
     */
    protected override fun getRailMetadata(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String, List<RailImageEntity>> =
        selectGrouped(
            "\n    SELECT * FROM browse_rail_image\n    WHERE rail_id IN (:id)\n      AND page_id IN (:pageId)\n      AND rail_starts_at IN (:railStartsAt)\n    ",
            mapOf("id" to id, "pageId" to pageId, "railStartsAt" to railStartsAt),
            { it.railId },
        ) { BrowseChildRows.readRailImage(it) }

    /**
     * Each sponsor once, in row order, with the images its rows carry (none when the rows hold no
     * image columns).
     */
    protected override fun getRailTileRows(
        id: List<String>,
        pageId: String,
        railStartsAt: List<Instant>,
    ): Map<RailSponsorEntity, List<RailSponsorImageEntity>> {
        // Keyed by the sponsor read from each row. Joined rows of one sponsor repeat its columns,
        // so they land on one entry and their images keep row order.
        val result = LinkedHashMap<RailSponsorEntity, MutableList<RailSponsorImageEntity>>()
        select(
            "\n    SELECT s.*, i.url, i.area, i.sponsor_starts_at FROM browse_rail_sponsor s\n    LEFT JOIN browse_rail_sponsor_image i ON i.rail_id = s.rail_id AND i.page_id = s.page_id AND i.sponsor_id = s.sponsor_id\n    WHERE s.rail_id IN (:id) AND s.page_id = :pageId AND s.rail_starts_at IN (:railStartsAt)\n    ",
            mapOf("id" to id, "pageId" to pageId, "railStartsAt" to railStartsAt),
        ) { stmt ->
            val row = BrowseRow(stmt)
            val images = result.getOrPut(BrowseChildRows.readRailSponsor(row)) { ArrayList() }
            // The LEFT JOIN leaves url and sponsor_starts_at NULL on a sponsor with no image. Such
            // a row adds no image, but the entry made above stays, with an empty list.
            if (!row.isNull("url") && !row.isNull("sponsor_starts_at")) images.add(BrowseChildRows.readRailSponsorImage(row))
        }
        return result
    }

    protected override fun getRailSeries(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String, List<RailContentSegmentEntity>> =
        selectGrouped(
            "\n    SELECT * FROM browse_rail_content_segment\n    WHERE rail_id IN (:id)\n      AND page_id IN (:pageId)\n      AND rail_starts_at IN (:railStartsAt)\n    ",
            mapOf("id" to id, "pageId" to pageId, "railStartsAt" to railStartsAt),
            { it.railId },
        ) { BrowseChildRows.readRailContentSegment(it) }

    protected override fun getRailAssets(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String, List<RailPrivacyRestrictionEntity>> =
        selectGrouped(
            "\n    SELECT * FROM browse_rail_privacy_restriction\n    WHERE rail_id IN (:id)\n      AND page_id IN (:pageId)\n      AND rail_starts_at IN (:railStartsAt)\n    ",
            mapOf("id" to id, "pageId" to pageId, "railStartsAt" to railStartsAt),
            { it.railId },
        ) { BrowseChildRows.readRailPrivacyRestriction(it) }

    protected override fun getRailImages(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String, List<RailRefreshPolicyEventEntity>> =
        selectGrouped(
            "\n    SELECT * FROM browse_rail_refresh_policy_event\n    WHERE rail_id IN (:id)\n      AND page_id IN (:pageId)\n      AND rail_starts_at IN (:railStartsAt)\n    ",
            mapOf("id" to id, "pageId" to pageId, "railStartsAt" to railStartsAt),
            { it.railId },
        ) { BrowseChildRows.readRailRefreshEvent(it) }

    /** One flags row per rail; a later row of the same rail replaces an earlier one. */
    protected override fun getRailBadges(id: List<String>, pageId: String): Map<String, RailShowAdsView> =
        select(
            "\n    SELECT * FROM browse_rail_show_ads_view\n    WHERE rail_id IN (:id)\n      AND page_id IN (:pageId)\n    ",
            mapOf("id" to id, "pageId" to pageId),
        ) { BrowseChildRows.readShowAds(BrowseRow(it)) }.associateBy { it.railId }

    protected override fun getRailLabels(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String, List<RailAssetCampaignImageEntity>> =
        selectGrouped(
            "\n    SELECT * FROM browse_rail_asset_campaign_image\n    WHERE rail_id IN (:id)\n      AND page_id IN (:pageId)\n      AND rail_starts_at IN (:railStartsAt)\n    ",
            mapOf("id" to id, "pageId" to pageId, "railStartsAt" to railStartsAt),
            { it.railId },
        ) { BrowseChildRows.readRailCampaignImage(it) }

    /**
     * readOnly is false and the write runs in a transaction on the suspending path; execute binds
     * id to the single "?" and steps once.
     */
    public override suspend fun refreshRail(id: String): Unit = performSuspending(__db, false, true) { connection ->
        BrowseRows.execute(connection, "UPDATE rails SET isStale = 1 WHERE id = ?", listOf(id))
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = listOf(EntityListCodec::class)
    }
}
