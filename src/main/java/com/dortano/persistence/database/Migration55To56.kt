/*
 * Moves the schema from version 55 to 56 by giving browse_tile_live_details two nullable columns,
 * itemCycleLengthSeconds and items. After adding them it rebuilds the table under a temporary
 * name, copies the rows, drops the old table and renames the new one. It then checks foreign keys,
 * recreates the two views and finally passes the connection to the spec's onPostMigrate.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.browse.migration.NoOpMigrationFour
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration55To56 : Migration(
    startVersion = 55,
    endVersion = 56
) {

    /**
     * Spec object whose onPostMigrate is called once the schema and views are in place.
     */
    private val postMigration: AutoMigrationSpec = NoOpMigrationFour()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")

        connection.execSQL("ALTER TABLE `browse_tile_live_details` ADD COLUMN `itemCycleLengthSeconds` INTEGER DEFAULT NULL")

        connection.execSQL("ALTER TABLE `browse_tile_live_details` ADD COLUMN `items` TEXT DEFAULT NULL")

        // Rebuild browse_tile_live_details with the new schema, copying the existing rows over
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_browse_tile_live_details` (`tile_id` TEXT NOT NULL, `itemCycleLengthSeconds` INTEGER, `items` TEXT, `updated_at` INTEGER DEFAULT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `refresh_policy_cooldown` INTEGER, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, PRIMARY KEY(`tile_id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        // Only the eight older columns are copied. itemCycleLengthSeconds and items are not in the
        // column list, so every copied row has NULL in both.
        connection.execSQL("INSERT INTO `_new_browse_tile_live_details` (`tile_id`,`updated_at`,`is_error`,`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`actions_expand`,`actions_refresh`) SELECT `tile_id`,`updated_at`,`is_error`,`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`actions_expand`,`actions_refresh` FROM `browse_tile_live_details`")

        // The old table must be dropped before the rename, because the new table cannot take a
        // name that is still in use.
        connection.execSQL("DROP TABLE `browse_tile_live_details`")

        connection.execSQL("ALTER TABLE `_new_browse_tile_live_details` RENAME TO `browse_tile_live_details`")

        // Runs Room's foreign-key check on the rebuilt table. Any row whose tile_id has no
        // matching browse_tile makes it throw, and the migration fails.
        foreignKeyCheck(connection, "browse_tile_live_details")

        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")

        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        // Called last, after the views exist, so the spec sees the finished version 56 schema.
        postMigration.onPostMigrate(connection)
    }
}
