/*
 * Moves the schema from version 38 to 39 by rebuilding vv_seen_bookmark so that persona_id becomes
 * part of its primary key, which SQLite cannot change in place. It copies the old rows into a
 * temporary table, swaps the tables, and builds the wider index. It then recreates the three views
 * and finally passes the connection to the spec's onPostMigrate hook.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented
import app.browse.migration.ClearSeenBookmarkMigration

@Instrumented
public class Migration38To39 : Migration(startVersion = 38, endVersion = 39) {
    /**
     * Held as an AutoMigrationSpec and used only for its onPostMigrate call at the end of migrate.
     */
    private val foreignKeyChecker: AutoMigrationSpec = ClearSeenBookmarkMigration()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // The replacement table declares no foreign keys, unlike the table it replaces.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_vv_seen_bookmark` (`tile_id` TEXT NOT NULL, `playlist_id` TEXT NOT NULL, `persona_id` TEXT NOT NULL DEFAULT '', `expires_at` INTEGER NOT NULL, PRIMARY KEY(`tile_id`, `playlist_id`, `persona_id`))")
        // persona_id is left out of the column list, so each copied row takes the column default.
        // The old rows were unique on tile and playlist, so they stay unique under the wider
        // three-column key.
        connection.execSQL("INSERT INTO `_new_vv_seen_bookmark` (`tile_id`,`playlist_id`,`expires_at`) SELECT `tile_id`,`playlist_id`,`expires_at` FROM `vv_seen_bookmark`")
        // The old table is dropped only after its rows are copied, and then the new table takes
        // over its name.
        connection.execSQL("DROP TABLE `vv_seen_bookmark`")
        connection.execSQL("ALTER TABLE `_new_vv_seen_bookmark` RENAME TO `vv_seen_bookmark`")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vv_seen_bookmark_tile_id_playlist_id_persona_id` ON `vv_seen_bookmark` (`tile_id`, `playlist_id`, `persona_id`)")
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
        // Runs last, after all three views exist again, so the hook sees the complete version 39
        // schema.
        foreignKeyChecker.onPostMigrate(connection)
    }
}
