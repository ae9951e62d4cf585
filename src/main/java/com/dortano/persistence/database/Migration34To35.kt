/*
 * Moves the database from version 34 to 35 by adding four persona-related tables and redefining
 * the rail ads view. As in the other migrations, the view drops at the start and the view
 * creations at the end bracket the table work. browse_rail_show_ads_view now exposes page_id
 * instead of rail_mode. No existing rows are copied or changed.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration34To35 : Migration(34, 35) {
    override fun migrate(connection: SQLiteConnection) {
        // These drops have no IF EXISTS, so all three views must be present at version 34.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        connection.execSQL("DROP VIEW browse_tile_show_ads_view")
        // IF NOT EXISTS makes this statement a silent no-op if an avatar table already exists,
        // which keeps that table's current shape. Only id and the three colour columns are
        // required; franchise, character and both link groups may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `avatar` (`id` TEXT NOT NULL, `ambient_color` TEXT NOT NULL, `dominant_color` TEXT NOT NULL, `secondary_color` TEXT NOT NULL, `franchise` TEXT, `character` TEXT, `linksfranchise_logohref` TEXT, `linksfranchise_logotype` TEXT, `linksfranchise_logooverrideContentType` TEXT, `linksfranchise_logooverrideAcceptType` TEXT, `linksavatar_bottom_clippedhref` TEXT, `linksavatar_bottom_clippedtype` TEXT, `linksavatar_bottom_clippedoverrideContentType` TEXT, `linksavatar_bottom_clippedoverrideAcceptType` TEXT, PRIMARY KEY(`id`))")
        // current_persona is created before persona even though its foreign key names persona.
        // SQLite checks the reference only when rows are written, so this order is allowed. With
        // ON DELETE CASCADE and foreign keys enforced, deleting a persona removes every
        // current_persona row that points at it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `current_persona` (`internal_id` INTEGER NOT NULL, `persona_id` TEXT NOT NULL, PRIMARY KEY(`internal_id`), FOREIGN KEY(`persona_id`) REFERENCES `persona`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index on the child column lets a persona delete find its dependent current_persona
        // rows without a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_current_persona_persona_id` ON `current_persona` (`persona_id`)")
        // persona repeats every avatar column inline under an avatar prefix and has no foreign key
        // to avatar, so the database does not keep the two tables in step. Only id, display_name,
        // type, persona_segments, links and the four flag columns are NOT NULL; every other column
        // may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `persona` (`id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `type` TEXT NOT NULL, `persona_segments` TEXT NOT NULL, `is_account_holder` INTEGER NOT NULL, `is_fallback` INTEGER NOT NULL, `links` TEXT NOT NULL, `display_language` TEXT, `display_language_label` TEXT, `can_edit` INTEGER NOT NULL, `can_delete` INTEGER NOT NULL, `avatarid` TEXT, `avatarambient_color` TEXT, `avatardominant_color` TEXT, `avatarsecondary_color` TEXT, `avatarfranchise` TEXT, `avatarcharacter` TEXT, `avatarlinksfranchise_logohref` TEXT, `avatarlinksfranchise_logotype` TEXT, `avatarlinksfranchise_logooverrideContentType` TEXT, `avatarlinksfranchise_logooverrideAcceptType` TEXT, `avatarlinksavatar_bottom_clippedhref` TEXT, `avatarlinksavatar_bottom_clippedtype` TEXT, `avatarlinksavatar_bottom_clippedoverrideContentType` TEXT, `avatarlinksavatar_bottom_clippedoverrideAcceptType` TEXT, `accessibilitylanguage` TEXT, `accessibilitysubtitleLanguage` TEXT, `accessibilityclosedCaptions` INTEGER, `accessibilityaudioDescription` INTEGER, `accessibilityaudioPreferredLanguages` TEXT, `accessibilitysubtitlesPreferredLanguages` TEXT, `accessibilitysubtitle_detailscharacterColour` TEXT, `accessibilitysubtitle_detailscharacterSize` TEXT, `accessibilitysubtitle_detailsfontStyle` TEXT, `accessibilitysubtitle_detailscharacterOpacity` TEXT, `accessibilitysubtitle_detailscharacterEdgeAttributes` TEXT, `accessibilitysubtitle_detailscharacterEdgeColour` TEXT, `accessibilitysubtitle_detailsbackgroundColour` TEXT, `accessibilitysubtitle_detailsbackgroundOpacity` TEXT, `accessibilitysubtitle_detailswindowColour` TEXT, `accessibilitysubtitle_detailswindowOpacity` TEXT, `obfuscated_idsfreewheel` TEXT, `obfuscated_idsadProfiler` TEXT, `obfuscated_idsadSmart` TEXT, `obfuscated_idsadobeAnalytics` TEXT, `obfuscated_idsalgolia` TEXT, `obfuscated_idsbraze` TEXT, `obfuscated_idsconviva` TEXT, `obfuscated_idsmParticle` TEXT, `data_capturegender` TEXT, `data_capturebirthYear` TEXT, `data_capturezipCode` TEXT, `data_captureenabled` INTEGER, `controlspinProtected` INTEGER, `controlsmaturityRating` TEXT, `controlsmaturityRatingLabel` TEXT, `controlspin` TEXT, `video_playback_settingsvodChannelStartTitleAtBeginning` INTEGER, `video_playback_settingsautoplay` INTEGER, `video_playback_settingsdisableBingeAutoplay` INTEGER, `onboardingisEligible` INTEGER, `onboardingisOngoing` INTEGER, PRIMARY KEY(`id`))")
        // Every row must set all three flag columns and generic_links.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `personas_metadata` (`internal_id` INTEGER NOT NULL, `allow_profile_creation` INTEGER NOT NULL, `is_first_time_setup` INTEGER NOT NULL, `is_failover` INTEGER NOT NULL, `generic_links` TEXT NOT NULL, PRIMARY KEY(`internal_id`))")
        // Unlike the view built by the 31-to-32 and 32-to-33 migrations, the second column here is
        // rail.page_id instead of rail.rail_mode, so browse_rail must have a page_id column at
        // this point. The NO_ADS rule is unchanged.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")
        connection.execSQL("CREATE VIEW `browse_tile_show_ads_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END\n        ) as show_tile_ads\n        FROM browse_tile tile")
    }
}
