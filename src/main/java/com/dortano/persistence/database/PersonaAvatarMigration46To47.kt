/*
 * Moves the database from version 46 to 47. It adds controlsprotectCreatePersona to persona, then
 * rebuilds the avatar and persona tables by copying each into a fresh table that takes the old
 * name. The two browse views are dropped first and recreated after both rebuilds. The
 * onPostMigrate call comes last, so the order of statements matters: views out, persona altered,
 * tables swapped, views back, hook.
 */
package com.dortano.persistence.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented
import app.browse.migration.NoOpMigrationThree

@Instrumented
class PersonaAvatarMigration46To47 : Migration(46, 47) {
    /**
     * Kept only for the onPostMigrate call at the end of migrate.
     */
    private val schemaSpec: AutoMigrationSpec = NoOpMigrationThree()

    override fun migrate(connection: SQLiteConnection) {
        // Both views are removed before any table is dropped or renamed and are recreated at the
        // end, so no view definition is in the schema during the swaps. Keep the CREATE VIEW
        // statements after the last rename.
        connection.execSQL("DROP VIEW browse_rail_show_ads_view")
        connection.execSQL("DROP VIEW browse_tile_content_permissions_view")
        // Existing persona rows get NULL here. The later copy into _new_persona leaves this column
        // out of its lists, so every copied row again holds NULL, which matches what this
        // statement has just given them.
        connection.execSQL("ALTER TABLE `persona` ADD COLUMN `controlsprotectCreatePersona` INTEGER DEFAULT NULL")
        // The new avatar table keeps id as its only key. The copy below therefore fails if old
        // avatar rows share an id or hold NULL in any colour column, because those columns are NOT
        // NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_avatar` (`id` TEXT NOT NULL, `ambient_color` TEXT NOT NULL, `dominant_color` TEXT NOT NULL, `secondary_color` TEXT NOT NULL, `franchise` TEXT, `character` TEXT, `linksfranchise_logohref` TEXT, `linksfranchise_logotype` TEXT, `linksavatar_bottom_clippedhref` TEXT, `linksavatar_bottom_clippedtype` TEXT, PRIMARY KEY(`id`))")
        // Source and target columns are paired by name, so old column order does not matter. Any
        // avatar column not named here is dropped with the old table.
        connection.execSQL("INSERT INTO `_new_avatar` (`id`,`ambient_color`,`dominant_color`,`secondary_color`,`franchise`,`character`,`linksfranchise_logohref`,`linksfranchise_logotype`,`linksavatar_bottom_clippedhref`,`linksavatar_bottom_clippedtype`) SELECT `id`,`ambient_color`,`dominant_color`,`secondary_color`,`franchise`,`character`,`linksfranchise_logohref`,`linksfranchise_logotype`,`linksavatar_bottom_clippedhref`,`linksavatar_bottom_clippedtype` FROM `avatar`")
        // Dropping only after the copy means the rows already exist under _new_avatar. The rename
        // then gives them the old name that queries use.
        connection.execSQL("DROP TABLE `avatar`")
        connection.execSQL("ALTER TABLE `_new_avatar` RENAME TO `avatar`")
        // The rebuilt persona table flattens avatar, accessibility, controls, playback and
        // onboarding settings into prefixed columns. Only the base fields, such as display_name,
        // type, links, can_edit and can_delete, are NOT NULL, so an old row with NULL in one of
        // them stops the copy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_persona` (`id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `type` TEXT NOT NULL, `persona_segments` TEXT NOT NULL, `is_account_holder` INTEGER NOT NULL, `is_fallback` INTEGER NOT NULL, `links` TEXT NOT NULL, `display_language` TEXT, `display_language_label` TEXT, `can_edit` INTEGER NOT NULL, `can_delete` INTEGER NOT NULL, `avatarid` TEXT, `avatarambient_color` TEXT, `avatardominant_color` TEXT, `avatarsecondary_color` TEXT, `avatarfranchise` TEXT, `avatarcharacter` TEXT, `avatarlinksfranchise_logohref` TEXT, `avatarlinksfranchise_logotype` TEXT, `avatarlinksavatar_bottom_clippedhref` TEXT, `avatarlinksavatar_bottom_clippedtype` TEXT, `accessibilitylanguage` TEXT, `accessibilitysubtitleLanguage` TEXT, `accessibilityclosedCaptions` INTEGER, `accessibilityaudioDescription` INTEGER, `accessibilityaudioPreferredLanguages` TEXT, `accessibilitysubtitlesPreferredLanguages` TEXT, `accessibilitysubtitle_detailscharacterColour` TEXT, `accessibilitysubtitle_detailscharacterSize` TEXT, `accessibilitysubtitle_detailsfontStyle` TEXT, `accessibilitysubtitle_detailscharacterOpacity` TEXT, `accessibilitysubtitle_detailscharacterEdgeAttributes` TEXT, `accessibilitysubtitle_detailscharacterEdgeColour` TEXT, `accessibilitysubtitle_detailsbackgroundColour` TEXT, `accessibilitysubtitle_detailsbackgroundOpacity` TEXT, `accessibilitysubtitle_detailswindowColour` TEXT, `accessibilitysubtitle_detailswindowOpacity` TEXT, `obfuscated_idsfreewheel` TEXT, `obfuscated_idsadProfiler` TEXT, `obfuscated_idsadSmart` TEXT, `obfuscated_idsadobeAnalytics` TEXT, `obfuscated_idsalgolia` TEXT, `obfuscated_idsbraze` TEXT, `obfuscated_idsconviva` TEXT, `obfuscated_idsmParticle` TEXT, `obfuscated_idsgaming` TEXT, `data_capturegender` TEXT, `data_capturebirthYear` TEXT, `data_capturezipCode` TEXT, `data_captureenabled` INTEGER, `controlspinProtected` INTEGER, `controlsprotectCreatePersona` INTEGER, `controlsmaturityRating` TEXT, `controlsmaturityRatingLabel` TEXT, `controlspin` TEXT, `video_playback_settingsvodChannelStartTitleAtBeginning` INTEGER, `video_playback_settingsautoplay` INTEGER, `video_playback_settingsdisableBingeAutoplay` INTEGER, `onboardingisEligible` INTEGER, `onboardingisOngoing` INTEGER, PRIMARY KEY(`id`))")
        // The column lists match pairwise by name on both sides. Any column added to the CREATE
        // above must be added to both lists, or its values fall back to NULL.
        connection.execSQL("INSERT INTO `_new_persona` (`id`,`display_name`,`type`,`persona_segments`,`is_account_holder`,`is_fallback`,`links`,`display_language`,`display_language_label`,`can_edit`,`can_delete`,`avatarid`,`avatarambient_color`,`avatardominant_color`,`avatarsecondary_color`,`avatarfranchise`,`avatarcharacter`,`avatarlinksfranchise_logohref`,`avatarlinksfranchise_logotype`,`avatarlinksavatar_bottom_clippedhref`,`avatarlinksavatar_bottom_clippedtype`,`accessibilitylanguage`,`accessibilitysubtitleLanguage`,`accessibilityclosedCaptions`,`accessibilityaudioDescription`,`accessibilityaudioPreferredLanguages`,`accessibilitysubtitlesPreferredLanguages`,`accessibilitysubtitle_detailscharacterColour`,`accessibilitysubtitle_detailscharacterSize`,`accessibilitysubtitle_detailsfontStyle`,`accessibilitysubtitle_detailscharacterOpacity`,`accessibilitysubtitle_detailscharacterEdgeAttributes`,`accessibilitysubtitle_detailscharacterEdgeColour`,`accessibilitysubtitle_detailsbackgroundColour`,`accessibilitysubtitle_detailsbackgroundOpacity`,`accessibilitysubtitle_detailswindowColour`,`accessibilitysubtitle_detailswindowOpacity`,`obfuscated_idsfreewheel`,`obfuscated_idsadProfiler`,`obfuscated_idsadSmart`,`obfuscated_idsadobeAnalytics`,`obfuscated_idsalgolia`,`obfuscated_idsbraze`,`obfuscated_idsconviva`,`obfuscated_idsmParticle`,`obfuscated_idsgaming`,`data_capturegender`,`data_capturebirthYear`,`data_capturezipCode`,`data_captureenabled`,`controlspinProtected`,`controlsmaturityRating`,`controlsmaturityRatingLabel`,`controlspin`,`video_playback_settingsvodChannelStartTitleAtBeginning`,`video_playback_settingsautoplay`,`video_playback_settingsdisableBingeAutoplay`,`onboardingisEligible`,`onboardingisOngoing`) SELECT `id`,`display_name`,`type`,`persona_segments`,`is_account_holder`,`is_fallback`,`links`,`display_language`,`display_language_label`,`can_edit`,`can_delete`,`avatarid`,`avatarambient_color`,`avatardominant_color`,`avatarsecondary_color`,`avatarfranchise`,`avatarcharacter`,`avatarlinksfranchise_logohref`,`avatarlinksfranchise_logotype`,`avatarlinksavatar_bottom_clippedhref`,`avatarlinksavatar_bottom_clippedtype`,`accessibilitylanguage`,`accessibilitysubtitleLanguage`,`accessibilityclosedCaptions`,`accessibilityaudioDescription`,`accessibilityaudioPreferredLanguages`,`accessibilitysubtitlesPreferredLanguages`,`accessibilitysubtitle_detailscharacterColour`,`accessibilitysubtitle_detailscharacterSize`,`accessibilitysubtitle_detailsfontStyle`,`accessibilitysubtitle_detailscharacterOpacity`,`accessibilitysubtitle_detailscharacterEdgeAttributes`,`accessibilitysubtitle_detailscharacterEdgeColour`,`accessibilitysubtitle_detailsbackgroundColour`,`accessibilitysubtitle_detailsbackgroundOpacity`,`accessibilitysubtitle_detailswindowColour`,`accessibilitysubtitle_detailswindowOpacity`,`obfuscated_idsfreewheel`,`obfuscated_idsadProfiler`,`obfuscated_idsadSmart`,`obfuscated_idsadobeAnalytics`,`obfuscated_idsalgolia`,`obfuscated_idsbraze`,`obfuscated_idsconviva`,`obfuscated_idsmParticle`,`obfuscated_idsgaming`,`data_capturegender`,`data_capturebirthYear`,`data_capturezipCode`,`data_captureenabled`,`controlspinProtected`,`controlsmaturityRating`,`controlsmaturityRatingLabel`,`controlspin`,`video_playback_settingsvodChannelStartTitleAtBeginning`,`video_playback_settingsautoplay`,`video_playback_settingsdisableBingeAutoplay`,`onboardingisEligible`,`onboardingisOngoing` FROM `persona`")
        // The old persona table is dropped only after its rows are copied, and the rename restores
        // the name the rest of the schema uses.
        connection.execSQL("DROP TABLE `persona`")
        connection.execSQL("ALTER TABLE `_new_persona` RENAME TO `persona`")
        // This definition selects page_id alongside rail_id. show_rail_ads is 0 for every rail
        // when any account segment upper-cases to 'NO_ADS', and 1 otherwise, including when there
        // are no segments.
        connection.execSQL("CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail")
        // A tile with no content segments scores 1 through the single NULL row of the LEFT JOIN. A
        // tile whose segments all miss the user's content segments, compared case-insensitively,
        // scores 0.
        connection.execSQL("CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id")

        // Runs after the views exist again, so the hook works on the complete version 47 schema.
        schemaSpec.onPostMigrate(connection)
    }
}
