/*
 * Extension functions on an SQLite connection that build, remove and empty the browse part of the
 * schema. createViews adds three views that derive ad and content-permission flags from the user
 * segment tables, and dropViews removes exactly those three names. The clear functions delete rows
 * either from tables found in sqlite_master or from fixed lists gated on a schema version.
 * checkForeignKeys lets a caller check one table afterwards.
 */
package app.browse.migration

import android.database.sqlite.SQLiteConstraintException
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates the browse views.
 */
public fun SQLiteConnection.createViews() {
    // show_rail_ads ignores the rail itself: it is 0 for every rail once any account segment name
    // equals NO_ADS after uppercasing, else 1, so an account segment 'no_ads' gives 0 on all rows.
    execSQL(
        """CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,
        rail.rail_mode as rail_mode,
        (
         SELECT
            CASE
                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)
                THEN 0
                ELSE 1
            END 
        ) as show_rail_ads
        FROM browse_rail rail""",
    )
    // Each joined segment row scores 1 when its value is NULL or matches a content segment name
    // case-insensitively. A tile with no segment rows still appears through the LEFT JOIN with a
    // NULL value, so it scores 1. GROUP BY keeps one row per tile, and MAX takes the highest
    // score.
    execSQL(
        """CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, 
        (
         SELECT
            MAX(
                CASE
                    WHEN segment.value IS NULL OR upper(segment.value) IN (
                        SELECT upper(name) from user_details_content_segments
                    )
                    THEN 1 
                    ELSE 0
                END
            )
        ) as has_content_permission
        FROM browse_tile tile
        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id
        GROUP BY tile.tile_id""",
    )
    // Same NO_ADS rule as the rail view, applied per tile.
    execSQL(
        """CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, 
        (
         SELECT
            CASE
                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)
                THEN 0
                ELSE 1
            END
        ) as show_tile_ads
        FROM browse_tile tile                """,
    )
}

/**
 * Removes all the data from every table whose name starts with `browse_`.
 */
public fun SQLiteConnection.clearBrowseTables() {
    // Names are collected first and the statement is closed before any DELETE runs.
    val tableNames = mutableListOf<String>()
    // In LIKE the underscore matches any single character and ASCII matching ignores case, so the
    // pattern is broader than the literal prefix. type = 'table' leaves the views out.
    prepare("SELECT name FROM sqlite_master WHERE name like 'browse_%' AND type = 'table'")
        .use { statement ->
            while (statement.step()) {
                tableNames.add(statement.getText(0))
            }
        }
    tableNames.forEach { tableName ->
        execSQL("DELETE FROM `$tableName`")
    }
}

/**
 * Deletes only browse_page rows; browse_page_rail_cross_ref is emptied by clearRailTables.
 */
public fun SQLiteConnection.clearBrowsePage() {
    execSQL("DELETE FROM browse_page")
}

/**
 * browse_rail_tile_cross_ref is also emptied by clearRailTables, so running both just deletes from
 * it a second time.
 */
public fun SQLiteConnection.clearTileTables(currentVersion: Int) {
    execSQL("DELETE FROM browse_tile")
    execSQL("DELETE FROM browse_tile_advisory")
    execSQL("DELETE FROM browse_tile_alternative_date")
    execSQL("DELETE FROM browse_tile_asset_campaign_image")
    execSQL("DELETE FROM browse_tile_badging_audio_track")
    execSQL("DELETE FROM browse_tile_badging_video_format")
    execSQL("DELETE FROM browse_tile_channel_advisory")
    execSQL("DELETE FROM browse_tile_channel_image_template")
    execSQL("DELETE FROM browse_tile_content_segment")
    execSQL("DELETE FROM browse_tile_fan_critic_rating")
    execSQL("DELETE FROM browse_tile_sd_format_audio_track")
    execSQL("DELETE FROM browse_tile_hd_format_audio_track")
    execSQL("DELETE FROM browse_tile_unknown_format_audio_track")
    execSQL("DELETE FROM browse_tile_image")
    execSQL("DELETE FROM browse_tile_placement_tag")
    execSQL("DELETE FROM browse_tile_privacy_restriction")
    execSQL("DELETE FROM browse_tile_refresh_policy_event")
    execSQL("DELETE FROM browse_tile_sponsor")
    execSQL("DELETE FROM browse_rail_tile_cross_ref")
    // With currentVersion 12 this table is skipped; with 13 or more it is cleared.
    if (currentVersion >= 13) {
        // v13
        execSQL("DELETE FROM browse_tile_call_to_action_set")
    }
}

public fun SQLiteConnection.clearRailTables(currentVersion: Int) {
    execSQL("DELETE FROM browse_rail")
    execSQL("DELETE FROM browse_rail_image")
    execSQL("DELETE FROM browse_page_rail_cross_ref")
    execSQL("DELETE FROM browse_rail_privacy_restriction")
    execSQL("DELETE FROM browse_rail_refresh_policy_event")
    execSQL("DELETE FROM browse_rail_content_segment")
    execSQL("DELETE FROM browse_rail_sponsor")
    execSQL("DELETE FROM browse_rail_tile_cross_ref")
    // With currentVersion 18 the lookaheads table is never referenced; with 19 or more it is
    // cleared.
    if (currentVersion >= 19) {
        // v19
        execSQL("DELETE FROM browse_rail_tile_lookaheads_cross_ref")
    }
}

/**
 * Drops the browse views.
 */
public fun SQLiteConnection.dropViews() {
    // DROP VIEW without IF EXISTS fails on a missing view, so all three must exist first.
    execSQL("DROP VIEW browse_rail_show_ads_view")
    execSQL("DROP VIEW browse_tile_content_permissions_view")
    execSQL("DROP VIEW browse_tile_show_ads_view")
}

/**
 * Checks the foreign keys of the given table and throws [SQLiteConstraintException] if any
 * violation is reported.
 */
public fun SQLiteConnection.checkForeignKeys(tableName: String) {
    // Backticks are doubled so the name stays a single quoted identifier.
    prepare("PRAGMA foreign_key_check(`${tableName.replace("`", "``")}`)").use { statement ->
        if (statement.step()) {
            // foreign_key_check returns one row per violation, so a single successful step is
            // enough to throw; no rows means the table passes.
            throw SQLiteConstraintException("Error checking FK on table $tableName")
        }
    }
}
