/*
 * Moves the schema from version 61 to 62 by rebuilding browse_tile_live_details through a
 * temporary table, with two browse views dropped first and recreated afterwards. After the rename,
 * it checks foreign keys on the rebuilt table before recreating the views. It ends by passing the
 * connection to the spec's onPostMigrate hook.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented
import app.browse.migration.NoOpMigrationFive

@Instrumented
public class Migration61To62 : Migration(startVersion = 61, endVersion = 62) {
    /**
     * Held only so that its onPostMigrate can run at the end of migrate.
     */
    private val foreignKeyChecker: AutoMigrationSpec = NoOpMigrationFive()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // The rebuilt table keeps tile_id both as its primary key and as a cascading reference to
        // browse_tile, so deleting a tile also removes its live details.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_browse_tile_live_details` (`tile_id` TEXT NOT NULL, `itemCycleLengthSeconds` INTEGER, `items` TEXT, `updated_at` INTEGER DEFAULT NULL, `refresh_policy_cooldown` INTEGER, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `actions_open` TEXT, PRIMARY KEY(`tile_id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // All ten columns are copied by name, so every existing value carries over into the
        // rebuilt table.
        connection.execSQL("INSERT INTO `_new_browse_tile_live_details` (`tile_id`,`itemCycleLengthSeconds`,`items`,`updated_at`,`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`actions_expand`,`actions_refresh`,`actions_open`) SELECT `tile_id`,`itemCycleLengthSeconds`,`items`,`updated_at`,`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`actions_expand`,`actions_refresh`,`actions_open` FROM `browse_tile_live_details`")
        connection.execSQL("DROP TABLE `browse_tile_live_details`")
        connection.execSQL("ALTER TABLE `_new_browse_tile_live_details` RENAME TO `browse_tile_live_details`")
        // Verify the recreated table's foreign keys still hold
        foreignKeyCheck(connection, "browse_tile_live_details")
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        // Runs only after both dropped views exist again.
        foreignKeyChecker.onPostMigrate(connection)
    }
}
