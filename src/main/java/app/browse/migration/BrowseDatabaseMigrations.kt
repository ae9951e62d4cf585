/*
 * Moves the Browse database from schema version 4 to 5 by throwing away its cached rows rather
 * than converting them. A single Migration object runs one fixed sequence: clearBrowseData empties
 * the page, rail and tile tables and their cross-reference tables. Then one helper per child table
 * builds the new definition under a temporary name, drops the old table, renames the new one into
 * place and recreates its index. No rows are copied from an old child table to its new one, so
 * every rebuilt table starts empty. The calls to dropViews and createViews bracket the whole run,
 * and the object stays private behind the public migration property.
 */
package app.browse.migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Migration of the Browse database from version 4 to 5. All content is deleted and the child tables
 * are recreated.
 */
private val MIGRATION_4_5: Migration =
    object : Migration(4, 5) {
        // Runs as Room's step from version 4 to 5, in a fixed order: clear first, then rebuild
        // each child table, then createViews. Every helper issues its statements on the same
        // connection one after another. A statement that throws ends migrate at once, so the later
        // helpers never run. Room then checks the resulting tables and indices against the schema
        // it expects for version 5. Each CREATE statement here must therefore match the entities
        // column for column.
        override fun migrate(connection: SQLiteConnection) {
            // Clearing comes first, so parent rows are gone before the child tables are replaced;
            // the rebuilt child tables start empty, so no child row can point at an old parent.
            clearBrowseData(connection)
            // Page-level tables come before rail-level ones, and those before tile-level ones.
            // Each helper touches only its own table, so this order is just a grouping, but all of
            // them must finish before createViews runs.
            migratePageRefreshPolicyEvent(connection)
            migrateRailContentSegment(connection)
            migrateRailImage(connection)
            migrateRailPrivacyRestriction(connection)
            migrateRailRefreshPolicyEvent(connection)
            migrateTileAdvisory(connection)
            migrateTileAlternativeDate(connection)
            migrateTileAssetCampaignImage(connection)
            migrateTileBadgingAudioTrack(connection)
            migrateTileBadgingVideoFormat(connection)
            migrateTileCallToAction(connection)
            migrateTileChannelAdvisory(connection)
            migrateTileChannelImageTemplate(connection)
            migrateTileContentSegment(connection)
            migrateTileFanCriticRating(connection)
            // The SD, HD and unknown format audio track tables share one column layout. Each still
            // has its own helper, with its own table and index names.
            migrateTileSdFormatAudioTrack(connection)
            migrateTileHdFormatAudioTrack(connection)
            migrateTileUnknownFormatAudioTrack(connection)
            migrateTileImage(connection)
            migrateTilePlacementTag(connection)
            migrateTilePrivacyRestriction(connection)
            migrateTileRefreshPolicyEvent(connection)
            // Called only once every rebuilt table exists under its final name, after all the
            // _temp names have been renamed away.
            connection.createViews()
        }

        // Empties the tables that the child tables point to, without changing their definitions.
        // The two cross-reference tables are cleared before browse_page, browse_rail and
        // browse_tile, so no link row outlives the page, rail or tile it names. Only these five
        // tables are emptied here; the child tables lose their rows when the helpers below drop
        // them.
        private fun clearBrowseData(connection: SQLiteConnection) {
            // dropViews runs before any row is deleted or table dropped, and createViews is called
            // only at the end of migrate. The two calls must stay at opposite ends of the run.
            connection.dropViews()
            connection.execSQL("DELETE FROM browse_page_rail_cross_ref")
            connection.execSQL("DELETE FROM browse_rail_tile_cross_ref")
            // While SQLite foreign keys are enforced, deleting parent rows also removes matching
            // rows in any version 4 child table declared with ON DELETE CASCADE; those tables are
            // dropped right after anyway.
            connection.execSQL("DELETE FROM browse_page")
            connection.execSQL("DELETE FROM browse_rail")
            connection.execSQL("DELETE FROM browse_tile")
        }

        // Rebuilds browse_page_refresh_policy_event, the one child table keyed by page. Every
        // helper below follows the same four steps: create the new definition under a _temp name,
        // drop the old table, rename the new one to the old name, then create the index. The new
        // table is created before the old one is dropped, so a failing CREATE leaves the old table
        // in place. No INSERT ... SELECT copies rows across, so the table comes out empty.
        private fun migratePageRefreshPolicyEvent(connection: SQLiteConnection) {
            // trimIndent strips the shared leading whitespace from the raw string, which changes
            // only the text sent to SQLite, not the statement's meaning.
            connection.execSQL(
                """
                CREATE TABLE `browse_page_refresh_policy_event_temp`
                 (
                  `page_id` TEXT NOT NULL,
                  `event_index` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`page_id`, `event_index`),
                  FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            // Dropping a table in SQLite also drops its indexes, which frees the old index name
            // for the CREATE INDEX below.
            connection.execSQL("DROP TABLE browse_page_refresh_policy_event")
            // After the rename the foreign key still names browse_page, since only the child
            // table's own name changes.
            connection.execSQL("ALTER TABLE browse_page_refresh_policy_event_temp RENAME TO browse_page_refresh_policy_event")
            // An index on page_id serves lookups and cascading deletes driven from browse_page. IF
            // NOT EXISTS makes the statement do nothing, rather than fail, when an index of that
            // name already exists.
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_page_refresh_policy_event_page_id` ON `browse_page_refresh_policy_event` (`page_id`)")
        }

        // Rail child tables key each row by the pair (rail_id, rail_mode), not by rail_id alone.
        // The same rail_id with rail_mode 0 and with rail_mode 1 gives two separate parents, each
        // with its own run of segment_index values. The composite foreign key needs browse_rail to
        // have a primary key or unique index over exactly (rail_id, rail_mode). Without one,
        // SQLite reports a foreign key mismatch when rows are written.
        private fun migrateRailContentSegment(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_rail_content_segment_temp`
                 (
                  `rail_id` TEXT NOT NULL,
                  `rail_mode` INTEGER NOT NULL,
                  `segment_index` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`rail_id`, `rail_mode`, `segment_index`),
                  FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_rail_content_segment")
            connection.execSQL("ALTER TABLE browse_rail_content_segment_temp RENAME TO browse_rail_content_segment")
            // The index covers both foreign key columns in foreign key order, so deleting one
            // browse_rail row finds its segments through the index.
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_content_segment_rail_id_rail_mode` ON `browse_rail_content_segment` (`rail_id`, `rail_mode`)")
        }

        // image_index orders a rail's images. For example, rail r1 in mode 0 with two images holds
        // (r1, 0, 0) and (r1, 0, 1), and inserting a second (r1, 0, 1) breaks the primary key.
        // type and url are required, while area may be null.
        private fun migrateRailImage(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_rail_image_temp`
                 (
                  `rail_id` TEXT NOT NULL,
                  `rail_mode` INTEGER NOT NULL,
                  `image_index` INTEGER NOT NULL,
                  `type` TEXT NOT NULL,
                  `url` TEXT NOT NULL,
                  `area` TEXT,
                  PRIMARY KEY(`rail_id`, `rail_mode`, `image_index`),
                  FOREIGN KEY(`rail_id`, `rail_mode`)
                  REFERENCES `browse_rail`(`rail_id`, `rail_mode`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            // Any image rows still in the version 4 table are discarded here, since nothing was
            // copied into the _temp table.
            connection.execSQL("DROP TABLE browse_rail_image")
            connection.execSQL("ALTER TABLE browse_rail_image_temp RENAME TO browse_rail_image")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_image_rail_id_rail_mode` ON `browse_rail_image` (`rail_id`, `rail_mode`)")
        }

        // restriction_index is declared before rail_mode, but the primary key still lists rail_id,
        // rail_mode, restriction_index. The key order, not the column order, decides how the
        // automatic primary key index groups rows.
        private fun migrateRailPrivacyRestriction(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_rail_privacy_restriction_temp`
                 (
                  `rail_id` TEXT NOT NULL,
                  `restriction_index` INTEGER NOT NULL,
                  `rail_mode` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`rail_id`, `rail_mode`, `restriction_index`),
                  FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_rail_privacy_restriction")
            connection.execSQL("ALTER TABLE browse_rail_privacy_restriction_temp RENAME TO browse_rail_privacy_restriction")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_privacy_restriction_rail_id_rail_mode` ON `browse_rail_privacy_restriction` (`rail_id`, `rail_mode`)")
        }

        // Like the restriction table, event_index is declared before rail_mode. Rows are still
        // keyed and grouped by (rail_id, rail_mode, event_index).
        private fun migrateRailRefreshPolicyEvent(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_rail_refresh_policy_event_temp`
                 (
                  `rail_id` TEXT NOT NULL,
                  `event_index` INTEGER NOT NULL,
                  `rail_mode` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`rail_id`, `rail_mode`, `event_index`),
                  FOREIGN KEY(`rail_id`, `rail_mode`) REFERENCES `browse_rail`(`rail_id`, `rail_mode`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_rail_refresh_policy_event")
            connection.execSQL("ALTER TABLE browse_rail_refresh_policy_event_temp RENAME TO browse_rail_refresh_policy_event")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_rail_refresh_policy_event_rail_id_rail_mode` ON `browse_rail_refresh_policy_event` (`rail_id`, `rail_mode`)")
        }

        // Tile child tables hang off browse_tile by tile_id alone, with a per-tile position column
        // as the second half of the primary key. Every advisory column outside the key may be
        // null. While foreign keys are enforced, deleting tile t1 removes all its advisories, for
        // example rows (t1, 0) and (t1, 1).
        private fun migrateTileAdvisory(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_advisory_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `advisory_index` INTEGER NOT NULL,
                  `id` TEXT,
                  `pictogram` TEXT,
                  `rank` INTEGER,
                  `terms` TEXT,
                  PRIMARY KEY(`tile_id`, `advisory_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_advisory")
            connection.execSQL("ALTER TABLE browse_tile_advisory_temp RENAME TO browse_tile_advisory")
            // This index covers (tile_id, id), so one tile's rows can be narrowed by advisory id.
            // The index is not unique, so several rows may share a tile_id and a null id.
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_advisory_tile_id_id` ON `browse_tile_advisory` (`tile_id`, `id`)")
        }

        // Every part of an alternative date is optional: value, date_type and type may all be
        // null, leaving only the key (tile_id, date_index) required.
        private fun migrateTileAlternativeDate(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_alternative_date_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `date_index` INTEGER NOT NULL,
                  `value` TEXT,
                  `date_type` TEXT,
                  `type` TEXT,
                  PRIMARY KEY(`tile_id`, `date_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_alternative_date")
            // No separate index follows this rename. Lookups by tile_id can still use the
            // automatic primary key index, whose first column is tile_id.
            connection.execSQL("ALTER TABLE browse_tile_alternative_date_temp RENAME TO browse_tile_alternative_date")
        }

        // Campaign images need both type and url, and unlike the rail and tile image tables they
        // have no area column.
        private fun migrateTileAssetCampaignImage(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_asset_campaign_image_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `image_index` INTEGER NOT NULL,
                  `type` TEXT NOT NULL,
                  `url` TEXT NOT NULL,
                  PRIMARY KEY(`tile_id`, `image_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_asset_campaign_image")
            connection.execSQL("ALTER TABLE browse_tile_asset_campaign_image_temp RENAME TO browse_tile_asset_campaign_image")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_asset_campaign_image_tile_id` ON `browse_tile_asset_campaign_image` (`tile_id`)")
        }

        // Audio track badges hold one required value per track_index, so a row cannot be stored
        // without its value.
        private fun migrateTileBadgingAudioTrack(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_badging_audio_track_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `track_index` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`tile_id`, `track_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_badging_audio_track")
            connection.execSQL("ALTER TABLE browse_tile_badging_audio_track_temp RENAME TO browse_tile_badging_audio_track")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_badging_audio_track_tile_id` ON `browse_tile_badging_audio_track` (`tile_id`)")
        }

        // Uses track_index like the audio badge table, but value may be null here, so a position
        // can be stored without a value.
        private fun migrateTileBadgingVideoFormat(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_badging_video_format_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `track_index` INTEGER NOT NULL,
                  `value` TEXT,
                  PRIMARY KEY(`tile_id`, `track_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_badging_video_format")
            connection.execSQL("ALTER TABLE browse_tile_badging_video_format_temp RENAME TO browse_tile_badging_video_format")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_badging_video_format_tile_id` ON `browse_tile_badging_video_format` (`tile_id`)")
        }

        // The widest child table: only tile_id, action_index, order and action are required, and
        // every other column may be null. ORDER is an SQL keyword, so the backquotes around order
        // are needed here. Any query written against this table must quote that column too.
        private fun migrateTileCallToAction(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_call_to_action_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `action_index` INTEGER NOT NULL,
                  `selected` INTEGER,
                  `parent_behaviour` INTEGER,
                  `order` INTEGER NOT NULL,
                  `label_key` TEXT,
                  `episode_number` TEXT,
                  `season_number` TEXT,
                  `orientation` TEXT,
                  `template` TEXT,
                  `group_template` TEXT,
                  `view_all` INTEGER,
                  `hide_title` INTEGER,
                  `hide_logo` INTEGER,
                  `sort` INTEGER,
                  `autoplay` INTEGER,
                  `show_if_kids_profile` INTEGER,
                  `interaction` INTEGER,
                  `secondary_navigation` INTEGER,
                  `style` TEXT,
                  `title` TEXT,
                  `eyebrow` TEXT,
                  `tile_metadata_area` TEXT,
                  `action` TEXT NOT NULL,
                  `type` TEXT,
                  `uuid` TEXT,
                  `id` TEXT,
                  `pvid` TEXT,
                  `slug` TEXT,
                  `provider_series_id` TEXT,
                  `service_key` TEXT,
                  `stream_position` INTEGER,
                  PRIMARY KEY(`tile_id`, `action_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            // The old call-to-action rows go with this drop; the new table holds none until the
            // app writes them again.
            connection.execSQL("DROP TABLE browse_tile_call_to_action")
            connection.execSQL("ALTER TABLE browse_tile_call_to_action_temp RENAME TO browse_tile_call_to_action")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_call_to_action_tile_id` ON `browse_tile_call_to_action` (`tile_id`)")
        }

        // Same layout and (tile_id, id) index as browse_tile_advisory, but a separate table, so a
        // tile's channel advisories and its own advisories never share rows.
        private fun migrateTileChannelAdvisory(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_channel_advisory_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `advisory_index` INTEGER NOT NULL,
                  `id` TEXT,
                  `pictogram` TEXT,
                  `rank` INTEGER,
                  `terms` TEXT,
                  PRIMARY KEY(`tile_id`, `advisory_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )
            connection.execSQL("DROP TABLE browse_tile_channel_advisory")
            connection.execSQL("ALTER TABLE browse_tile_channel_advisory_temp RENAME TO browse_tile_channel_advisory")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_channel_advisory_tile_id_id` ON `browse_tile_channel_advisory` (`tile_id`, `id`)")
        }

        // Channel image templates store an optional type and template for each template_index.
        private fun migrateTileChannelImageTemplate(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_channel_image_template_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `template_index` INTEGER NOT NULL,
                  `type` TEXT,
                  `template` TEXT,
                  PRIMARY KEY(`tile_id`, `template_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_channel_image_template")
            connection.execSQL("ALTER TABLE browse_tile_channel_image_template_temp RENAME TO browse_tile_channel_image_template")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_channel_image_template_tile_id` ON `browse_tile_channel_image_template` (`tile_id`)")
        }

        // Tile content segments are keyed by tile_id and segment_index only, whereas rail segments
        // also need rail_mode.
        private fun migrateTileContentSegment(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_content_segment_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `segment_index` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`tile_id`, `segment_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_content_segment")
            connection.execSQL("ALTER TABLE browse_tile_content_segment_temp RENAME TO browse_tile_content_segment")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_content_segment_tile_id` ON `browse_tile_content_segment` (`tile_id`)")
        }

        // fan_score and critic_score are separate nullable integers, and source may be null too. A
        // rating row can therefore carry one score and not the other.
        private fun migrateTileFanCriticRating(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_fan_critic_rating_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `rating_index` INTEGER NOT NULL,
                  `source` TEXT,
                  `fan_score` INTEGER,
                  `critic_score` INTEGER,
                  PRIMARY KEY(`tile_id`, `rating_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_fan_critic_rating")
            connection.execSQL("ALTER TABLE browse_tile_fan_critic_rating_temp RENAME TO browse_tile_fan_critic_rating")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_fan_critic_rating_tile_id` ON `browse_tile_fan_critic_rating` (`tile_id`)")
        }

        // HD audio tracks use the same columns as the SD and unknown format tables, with language
        // and formats both optional.
        private fun migrateTileHdFormatAudioTrack(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_hd_format_audio_track_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `track_index` INTEGER NOT NULL,
                  `language` TEXT, 
                  `formats` TEXT, 
                  PRIMARY KEY(`tile_id`, `track_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_hd_format_audio_track")
            connection.execSQL("ALTER TABLE browse_tile_hd_format_audio_track_temp RENAME TO browse_tile_hd_format_audio_track")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_hd_format_audio_track_tile_id` ON `browse_tile_hd_format_audio_track` (`tile_id`)")
        }

        // Matches the rail image table except that rows are keyed by tile_id alone. type and url
        // are required and area is optional.
        private fun migrateTileImage(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_image_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `image_index` INTEGER NOT NULL,
                  `type` TEXT NOT NULL,
                  `url` TEXT NOT NULL,
                  `area` TEXT,
                  PRIMARY KEY(`tile_id`, `image_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_image")
            connection.execSQL("ALTER TABLE browse_tile_image_temp RENAME TO browse_tile_image")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_image_tile_id` ON `browse_tile_image` (`tile_id`)")
        }

        // PRIMARY is an SQL keyword, so the backquotes around primary are required; without them
        // this CREATE TABLE would fail.
        private fun migrateTilePlacementTag(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_placement_tag_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `tag_index` INTEGER NOT NULL,
                  `value` TEXT,
                  `primary` INTEGER,
                  PRIMARY KEY(`tile_id`, `tag_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_placement_tag")
            connection.execSQL("ALTER TABLE browse_tile_placement_tag_temp RENAME TO browse_tile_placement_tag")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_placement_tag_tile_id` ON `browse_tile_placement_tag` (`tile_id`)")
        }

        // One required value per restriction_index, keyed by tile, with no rail_mode column.
        private fun migrateTilePrivacyRestriction(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_privacy_restriction_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `restriction_index` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`tile_id`, `restriction_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_privacy_restriction")
            connection.execSQL("ALTER TABLE browse_tile_privacy_restriction_temp RENAME TO browse_tile_privacy_restriction")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_privacy_restriction_tile_id` ON `browse_tile_privacy_restriction` (`tile_id`)")
        }

        // The tile counterpart of the page and rail refresh policy event tables, with one required
        // value per event_index.
        private fun migrateTileRefreshPolicyEvent(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_refresh_policy_event_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `event_index` INTEGER NOT NULL,
                  `value` TEXT NOT NULL,
                  PRIMARY KEY(`tile_id`, `event_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_refresh_policy_event")
            connection.execSQL("ALTER TABLE browse_tile_refresh_policy_event_temp RENAME TO browse_tile_refresh_policy_event")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_refresh_policy_event_tile_id` ON `browse_tile_refresh_policy_event` (`tile_id`)")
        }

        // Same steps and layout as the HD table, only with sd in every table and index name.
        private fun migrateTileSdFormatAudioTrack(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_sd_format_audio_track_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `track_index` INTEGER NOT NULL,
                  `language` TEXT, 
                  `formats` TEXT, 
                  PRIMARY KEY(`tile_id`, `track_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_sd_format_audio_track")
            connection.execSQL("ALTER TABLE browse_tile_sd_format_audio_track_temp RENAME TO browse_tile_sd_format_audio_track")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_sd_format_audio_track_tile_id` ON `browse_tile_sd_format_audio_track` (`tile_id`)")
        }

        // Same layout again, under the unknown format names.
        private fun migrateTileUnknownFormatAudioTrack(connection: SQLiteConnection) {
            connection.execSQL(
                """
                CREATE TABLE `browse_tile_unknown_format_audio_track_temp`
                 (
                  `tile_id` TEXT NOT NULL,
                  `track_index` INTEGER NOT NULL,
                  `language` TEXT, 
                  `formats` TEXT, 
                  PRIMARY KEY(`tile_id`, `track_index`),
                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)
                  ON UPDATE NO ACTION
                  ON DELETE CASCADE
                 )
                """.trimIndent(),
            )

            connection.execSQL("DROP TABLE browse_tile_unknown_format_audio_track")
            connection.execSQL("ALTER TABLE browse_tile_unknown_format_audio_track_temp RENAME TO browse_tile_unknown_format_audio_track")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_browse_tile_unknown_format_audio_track_tile_id` ON `browse_tile_unknown_format_audio_track` (`tile_id`)")
        }
    }

/**
 * The only public entry point. Each read returns the same MIGRATION_4_5 object, the form Room's
 * addMigrations takes when the database is built.
 */
val migration: Migration
    get() = MIGRATION_4_5
