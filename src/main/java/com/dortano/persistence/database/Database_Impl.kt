/*
 * Implements a Room database: it hands out one lazily built DAO per accessor, creates the version
 * 73 schema on an empty file, checks that schema after migrations, and tells Room which
 * migrations, DAO requirements and tables to track. Room drives it through the object returned by
 * createOpenDelegate. On a new file it runs createAllTables. On an upgrade it runs onPreMigrate,
 * the migration steps, onValidateSchema and onPostMigrate. On every open, onOpen turns on foreign
 * keys and starts the invalidation tracker. The companion's TABLES, VIEWS and SCHEMA lists feed
 * creating, dropping, validating and clearing, so they must stay in step with each other and with
 * the tracker's table list.
 */
package com.dortano.persistence.database

import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDaoImpl
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao_Impl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.ViewInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.db.dao.UserDetailsDao
import com.dortano.feature.account.db.dao.UserDetailsDaoImpl
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDaoImpl
import com.dortano.feature.bookmark.db.dao.BookmarkDao
import com.dortano.feature.bookmark.db.dao.BookmarkDaoImpl
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.BrowseDaoImpl
import com.dortano.feature.browse.db.dao.BrowseRailDao
import com.dortano.feature.browse.db.dao.PageRailDao
import com.dortano.feature.browse.db.dao.PageTileDao
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao
import com.dortano.feature.browse.db.dao.RailDataSource
import com.dortano.feature.browse.db.dao.RefreshPolicyDao
import com.dortano.feature.browse.db.dao.RefreshPolicyDaoImpl
import com.dortano.feature.browse.db.dao.SeenBookmarkDaoImpl
import com.dortano.feature.browse.db.dao.TileAggregateDao
import com.dortano.feature.browse.db.dao.TileDrareLiaDao
import com.dortano.feature.browse.db.dao.TileDrareLiaDaoImpl
import com.dortano.feature.browse.db.dao.Trailer
import com.dortano.feature.profiles.db.dao.PersonaDao
import com.dortano.feature.profiles.db.dao.PersonaDaoImpl
import com.dortano.feature.profiles.db.dao.PersonasDao

import com.dortano.feature.profiles.db.dao.ProfileDaoImpl
import app.localisation2.EntityDao
import app.localisation2.LocalisationDaoImpl
import channel.recent.ChannelRecentDao
import channel.recent.ChannelRecentDaoImpl
import mystuff.data.MyStuffDao
import mystuff.data.MyStuffDaoImpl
import kotlin.reflect.KClass

/**
 * Marks the class for the imported instrumentation agent package; no code in this class reads the
 * annotation.
 */
@Instrumented
class Database_Impl : Database() {
    /**
     * Every DAO field below is a Kotlin lazy in the default synchronized mode. The first read of
     * value builds the implementation exactly once, even when several threads ask at the same
     * time, and each implementation is given this database. This one builds LocalisationDaoImpl
     * for playbackDao().
     */
    private val entityDao = lazy { LocalisationDaoImpl(this) }

    /**
     * Builds LanguageAssetDaoImpl, handed out by audioSubtitlesDao(); nothing is constructed until
     * that accessor is first called.
     */
    private val audioSubtitlesDao = lazy { LanguageAssetDaoImpl(this) }

    /**
     * Builds UserDetailsDaoImpl for accountDao(). The field and the accessor share a name, and
     * Kotlin keeps them apart because one is a property and the other a function.
     */
    private val accountDao = lazy { UserDetailsDaoImpl(this) }

    /**
     * Builds BookmarkDaoImpl, read only by bookmarkDao().
     */
    private val bookmarkDao = lazy { BookmarkDaoImpl(this) }

    /**
     * Builds BrowseDaoImpl, read only by browseDao().
     */
    private val browseDao = lazy { BrowseDaoImpl(this) }

    /**
     * Builds PageTileDao, which railDao() returns typed as PageRailDao.
     */
    private val browseSegmentDaoLazy = lazy { PageTileDao(this) }

    /**
     * Builds PersonaDaoImpl, returned as PersonaDao by profilesDao(), the accessor of the same
     * name.
     */
    private val profilesDao = lazy { PersonaDaoImpl(this) }

    /**
     * Builds ProfileDaoImpl, which profileSettingsDao() returns typed as PersonasDao; it is a
     * separate object from the one profilesDao() returns.
     */
    private val profileDaoLazy = lazy { ProfileDaoImpl(this) }

    /**
     * Builds BrowseRailDao, which tileDao() returns typed as RailDataSource.
     */
    private val browseTileDaoLazy = lazy { BrowseRailDao(this) }

    /**
     * Builds Trailer, which the internal continueWatchingDao() returns typed as TileAggregateDao.
     */
    private val browseRailDaoLazy = lazy { Trailer(this) }

    /**
     * Builds MyStuffDaoImpl, handed out by searchDao() as MyStuffDao.
     */
    private val personaDaoLazy = lazy { MyStuffDaoImpl(this) }

    /**
     * Builds RefreshPolicyDaoImpl, handed out by pageDao() as RefreshPolicyDao.
     */
    private val browseSponsorDaoLazy = lazy { RefreshPolicyDaoImpl(this) }

    /**
     * Builds ChannelRecentDaoImpl, handed out by offersDao() as ChannelRecentDao.
     */
    private val channelRecentDao = lazy { ChannelRecentDaoImpl(this) }

    /**
     * Builds SeenBookmarkDaoImpl, handed out by downloadDao() as PersonaPlaylistDao.
     */
    private val personaPlaylistDao = lazy { SeenBookmarkDaoImpl(this) }

    /**
     * Builds ZentaBexSeenMarkDaoImpl for zentaBexDao(), which shares the field's name.
     */
    private val zentaBexDao = lazy { ZentaBexSeenMarkDaoImpl(this) }

    /**
     * Builds TileDrareLiaDaoImpl, handed out by watchlistDao() as TileDrareLiaDao.
     */
    private val browseTileSegmentDaoLazy = lazy { TileDrareLiaDaoImpl(this) }

    /**
     * Builds ViewHistoryDao_Impl for the internal viewHistoryDao().
     */
    private val viewHistoryDao = lazy { ViewHistoryDao_Impl(this) }

    /**
     * Returns the one cached BookmarkDaoImpl on every call.
     */
    override fun bookmarkDao(): BookmarkDao = bookmarkDao.value

    /**
     * The first call builds the DAO. Later calls reuse it. Each accessor reads the lazy field whose
     * initializer builds its type, not the field of the same name.
     */
    override fun browseDao(): BrowseDao = browseDao.value

    /**
     * Overrides Database's accessor and returns the cached ChannelRecentDaoImpl. In
     * getRequiredTypeConverterClasses, the ChannelRecentDao key pairs with
     * ChannelRecentDaoImpl.getSupportedTypes().
     */
    override fun offersDao(): ChannelRecentDao = channelRecentDao.value

    /**
     * Returns the same PersonaDaoImpl on every call; its converter entry is PersonaDao with
     * PersonaDaoImpl.getDependencies().
     */
    override fun profilesDao(): PersonaDao = profilesDao.value

    /**
     * Returns the cached LanguageAssetDaoImpl, paired in the converter map with
     * LanguageAssetDaoImpl.getRequiredConverters().
     */
    override fun audioSubtitlesDao(): LanguageAssetDao = audioSubtitlesDao.value

    /**
     * Reads browseTileSegmentDaoLazy, the field that builds TileDrareLiaDaoImpl; its converter
     * entry is keyed by TileDrareLiaDao.
     */
    override fun watchlistDao(): TileDrareLiaDao = browseTileSegmentDaoLazy.value

    /**
     * Reads entityDao, so the LocalisationDaoImpl instance comes back typed as EntityDao, the key
     * used for it in the converter map.
     */
    override fun playbackDao(): EntityDao = entityDao.value

    /**
     * Reads personaDaoLazy, which builds MyStuffDaoImpl; callers get the same instance on every
     * call for the life of this database object.
     */
    override fun searchDao(): MyStuffDao = personaDaoLazy.value

    /**
     * Internal, so only code in the same module can reach it. It reads browseSegmentDaoLazy and
     * returns PageTileDao as PageRailDao.
     */
    internal override fun railDao(): PageRailDao = browseSegmentDaoLazy.value

    /**
     * Reads profileDaoLazy, not profilesDao. It therefore yields ProfileDaoImpl as PersonasDao,
     * while profilesDao() yields a separate PersonaDaoImpl.
     */
    override fun profileSettingsDao(): PersonasDao = profileDaoLazy.value

    /**
     * Reads browseTileDaoLazy and returns BrowseRailDao as RailDataSource; the converter map keys
     * that pairing by RailDataSource.
     */
    override fun tileDao(): RailDataSource = browseTileDaoLazy.value

    /**
     * Reads browseSponsorDaoLazy and returns RefreshPolicyDaoImpl as RefreshPolicyDao.
     */
    override fun pageDao(): RefreshPolicyDao = browseSponsorDaoLazy.value

    /**
     * Internal like railDao(); it reads browseRailDaoLazy and returns Trailer as TileAggregateDao.
     */
    internal override fun continueWatchingDao(): TileAggregateDao = browseRailDaoLazy.value

    /**
     * Returns the cached UserDetailsDaoImpl built by the field of the same name.
     */
    override fun accountDao(): UserDetailsDao = accountDao.value

    /**
     * Returns the cached ZentaBexSeenMarkDaoImpl; its converter entry uses
     * ZentaBexSeenMarkDaoImpl.getRequiredConverters().
     */
    override fun zentaBexDao(): ZentaBexSeenMarkDao = zentaBexDao.value

    /**
     * Reads personaPlaylistDao, which builds SeenBookmarkDaoImpl, and returns it as
     * PersonaPlaylistDao.
     */
    override fun downloadDao(): PersonaPlaylistDao = personaPlaylistDao.value

    /**
     * Internal; returns the cached ViewHistoryDao_Impl, whose converter entry comes from
     * ViewHistoryDao_Impl.getSupportedClasses().
     */
    internal override fun viewHistoryDao(): ViewHistoryDao = viewHistoryDao.value

    /**
     * Schema at version 73: the tables, indices and views the migrations leave behind, created in
     * one go for a new database. Room writes the identity hash to room_master_table and compares
     * it on every later open.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(73, IDENTITY_HASH, IDENTITY_HASH) {
        // Room runs this when it creates a new database file and when it rebuilds one after
        // dropAllTables. Statements run one at a time in list order. Any failure throws out of the
        // loop and stops the remaining statements.
        override fun createAllTables(connection: SQLiteConnection) {
            // The two CREATE VIEW statements at the end carry no IF NOT EXISTS, so a rerun on a
            // file that still holds the views fails there, while the table and index statements
            // are skipped. A foreign key may name a table created later in the list, because
            // SQLite resolves the parent table only when rows are written.
            SCHEMA.forEach { connection.execSQL(it) }
            // Room's bookkeeping table sits outside TABLES. dropAllTables, clearAllTables and
            // onValidateSchema therefore never touch it, and the stored hash survives a clear.
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on the fixed id 42 keeps at most one row: a second call overwrites
            // the hash instead of adding a row or failing on the primary key. use closes the
            // prepared statement even if binding or stepping throws.
            connection.prepare("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)").use {
                // Binds the single ? placeholder, whose index starts at 1, to the same hash passed
                // to the delegate constructor, so the identity check on the next open finds a
                // match.
                it.bindText(1, IDENTITY_HASH)
                // One step runs the insert; the statement returns no rows, so the result is not
                // read.
                it.step()
            }
        }

        // Room calls this when it rebuilds the file from scratch. It removes the views and the
        // tables; indices go with the tables SQLite drops, and room_master_table is not in either
        // list.
        override fun dropAllTables(connection: SQLiteConnection) {
            // Views go first, so no view is left pointing at a dropped table while the table loop
            // runs. IF EXISTS lets a file that lacks some objects be dropped without error.
            VIEWS.forEach { connection.execSQL("DROP VIEW IF EXISTS `$it`") }
            // Each name comes from TABLES in backticks. A table created in SCHEMA but missing from
            // TABLES would survive this loop, and createAllTables's IF NOT EXISTS would then skip
            // it, keeping its old columns.
            TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
        }

        // Left empty: all creation work happens in createAllTables, and onOpen still runs
        // afterwards, on the first open as on every later one.
        override fun onCreate(connection: SQLiteConnection) {}

        // Runs on every open, after any creation or migration, before Room hands the database to
        // callers.
        override fun onOpen(connection: SQLiteConnection) {
            // SQLite keeps foreign key enforcement per connection and off by default, so this must
            // run on every open for the ON DELETE CASCADE clauses in SCHEMA to act. Example:
            // deleting a persona row removes its current_persona and channel_recent rows. Deleting
            // a browse_rail row removes its images, content segments, privacy restrictions,
            // refresh events, sponsors and tile cross references, and each removed sponsor row in
            // turn takes its browse_rail_sponsor_image rows with it.
            connection.execSQL("PRAGMA foreign_keys = ON")
            configureDatabase(this@Database_Impl, connection)
        }

        // Room calls this before the first migration step; it removes Room's FTS content sync
        // triggers. None of the SCHEMA statements creates such triggers.
        override fun onPreMigrate(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)

        // No work after migrating; the checks live in onValidateSchema, which Room runs before
        // this.
        override fun onPostMigrate(connection: SQLiteConnection) {}

        /**
         * After a migration every table must exist and each view must hold the text above; the
         * first table or view that does not is reported.
         */
        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
            // TableInfo.read returns no columns for a name SQLite does not know, so an empty
            // column set stands for a missing table. Only presence is checked here, not column
            // names, types, keys or indices. firstOrNull stops at the first miss in TABLES order.
            // Example: if no migration step created browse_tile_lookahead, the result is invalid
            // with the message "browse_tile_lookahead: table missing after migration".
            TABLES.firstOrNull { TableInfo.read(connection, it).columns.isEmpty() }?.let {
                // Returning here skips the view checks, so a file that has both a missing table
                // and a changed view reports only the table.
                return ValidationResult(false, "$it: table missing after migration")
            }
            // Pairs VIEWS with the last VIEWS.size entries of SCHEMA, both in order.
            // browse_rail_show_ads_view goes with the second-to-last statement and
            // browse_tile_content_permissions_view with the last. Appending any statement after
            // the views would shift this pairing, and every view would then be compared against
            // the wrong SQL and fail.
            VIEWS.zip(SCHEMA.takeLast(VIEWS.size)).forEach { (name, sql) ->
                val existing = ViewInfo.read(connection, name)
                // ViewInfo.read takes the view's stored SQL from the database, and the comparison
                // is an equality check against a ViewInfo built from the name and the expected
                // string. The SQL a migration writes for a view must therefore match the string in
                // SCHEMA. The message prints both texts side by side.
                if (existing != ViewInfo(name, sql)) return ValidationResult(false, "$name\n Expected:\n$sql\n Found:\n$existing")
            }
            // Reached only when every table in TABLES exists and both views match; null stands for
            // no message.
            return ValidationResult(true, null)
        }
    }

    /**
     * Deletes rows from every table in TABLES and keeps the schema. Views need no entry because
     * they hold no rows of their own. room_master_table is absent from TABLES, so the identity
     * hash stays.
     */
    override fun clearAllTables() {
        // The first argument tells Room the schema has foreign keys, so Room defers their checks
        // while it deletes. Parent and child rows can then go in list order. The spread passes
        // TABLES as varargs.
        super.performClear(true, *TABLES.toTypedArray())
    }

    /**
     * Builds a new list on each call, with one object per migration class. The list order does not
     * choose which step runs: Room picks steps by the start and end versions each Migration
     * declares. The autoMigrationSpecs argument is not read, which fits the empty set from
     * getRequiredAutoMigrationSpecClasses.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // Mutable so entries can be appended one by one; it is returned typed as List, so callers
        // see it read-only through the type.
        val migrations = mutableListOf<Migration>()
        // Each entry is built with its no-argument constructor; nothing from this database is
        // passed in.
        migrations.add(JankTrackingMigration1To2())
        migrations.add(Migration2To3())
        migrations.add(BrowseCacheMigration3To4())
        migrations.add(Migration5To6())
        migrations.add(Migration6To7())
        migrations.add(Migration7To8())
        migrations.add(Migration8To9())
        migrations.add(Migration9To10())
        migrations.add(Migration10To11())
        migrations.add(ScheduleInfoRailMigration11To12())
        migrations.add(CallToActionSetMigration12To13())
        migrations.add(MedalEventTileMigration13To14())
        migrations.add(Migration14To15())
        migrations.add(Migration15To16())
        migrations.add(Migration16To17())
        migrations.add(Migration17To18())
        migrations.add(Migration18To19())
        migrations.add(CallToActionSetMigration19To20())
        migrations.add(Migration21To22())
        migrations.add(Migration23To24())
        migrations.add(Migration25To26())
        migrations.add(Migration26To27())
        migrations.add(Migration27To28())
        migrations.add(Migration28To29())
        migrations.add(Migration29To30())
        migrations.add(Migration30To31())
        migrations.add(Migration31To32())
        migrations.add(Migration32To33())
        migrations.add(Migration34To35())
        migrations.add(Migration35To36())
        migrations.add(Migration36To37())
        migrations.add(Migration37To38())
        migrations.add(Migration38To39())
        migrations.add(BrowseTileImageRebuildMigration39To40())
        migrations.add(ShowAdsViewsMigration40To41())
        migrations.add(PersonaGamingIdMigration41To42())
        migrations.add(Migration42To43())
        migrations.add(Migration43To44())
        migrations.add(Migration44To45())
        migrations.add(Migration45To46())
        migrations.add(PersonaAvatarMigration46To47())
        migrations.add(TileFactsMigration47To48())
        migrations.add(Migration48To49())
        migrations.add(Migration49To50())
        migrations.add(Migration50To51())
        migrations.add(Migration51To52())
        migrations.add(Migration52To53())
        migrations.add(Migration53To54())
        migrations.add(Migration54To55())
        migrations.add(Migration55To56())
        migrations.add(Migration56To57())
        migrations.add(Migration57To58())
        migrations.add(Migration58To59())
        migrations.add(Migration59To60())
        migrations.add(Migration60To61())
        migrations.add(Migration61To62())
        migrations.add(Migration62To63())
        migrations.add(Migration63To64())
        migrations.add(SampleContentTileMigration64To65())
        migrations.add(StyleMapMigration65To66())
        migrations.add(BrowseTileMigration66To67())
        migrations.add(Migration67To68())
        migrations.add(Migration68To69())
        migrations.add(Migration69To70())
        migrations.add(TellaVanIdMigration70To71())
        migrations.add(ZentaBexSeenMarkMigration71To72())
        // The last entry added. A new schema step needs its class appended here, and the version
        // passed in createOpenDelegate raised to that step's end version, with SCHEMA, TABLES, the
        // tracker list and the identity hash changed to match.
        migrations.add(Migration72To73())
        return migrations
    }

    /**
     * Empty, so Room expects no auto-migration spec instances to be supplied when the database is
     * built.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Tells Room's invalidation tracker which tables and views to watch so observers learn of
     * writes. A table left out of the names below would change without notifying queries that read
     * it.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty: there are no FTS tables, so no shadow table names need mapping to a base table.
        val shadowTablesMap = mutableMapOf<String, String>()
        // Maps each view to the tables it reads, so a write to any of those tables counts as a
        // change to the view. Example: inserting into user_details_account_segments invalidates
        // queries on browse_rail_show_ads_view, and so does writing browse_rail.
        val viewTables = mutableMapOf<String, Set<String>>()
        val _viewTables1 = mutableSetOf<String>()
        _viewTables1.add("user_details_account_segments")
        _viewTables1.add("browse_rail")
        // These two names are the tables read by the browse_rail_show_ads_view SQL: browse_rail in
        // its FROM and user_details_account_segments in the subquery. If the view's text changes
        // to read another table, that table must be added here too.
        viewTables.put("browse_rail_show_ads_view", _viewTables1)
        val _viewTables2 = mutableSetOf<String>()
        _viewTables2.add("user_details_content_segments")
        _viewTables2.add("browse_tile")
        _viewTables2.add("browse_tile_content_segment")
        // browse_tile_content_permissions_view yields one row per tile. Its has_content_permission
        // is the MAX over the tile's segment rows, taking 1 when a segment is NULL or matches a
        // user content segment name case-insensitively, else 0. Example: segments A and B with
        // user segment b give 1. A tile with no segment rows gets one NULL row from the LEFT JOIN
        // and so 1. A tile with only C and no matching user segment gives 0. The three sets here
        // are its source tables.
        viewTables.put("browse_tile_content_permissions_view", _viewTables2)
        // The vararg list names the same 64 tables as TABLES, in a different order. The views are
        // absent because viewTables already covers them.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "language_asset", "localisation", "user_details", "user_details_account_segments", "user_details_content_segments", "user_details_discovery_segments", "user_details_entitlements", "user_details_notification_segments", "bookmark", "series_bookmark", "browse_page", "browse_page_refresh_policy_event", "browse_page_asset_campaign_image", "browse_rail", "browse_rail_asset_campaign_image", "browse_rail_content_segment", "browse_rail_image", "browse_rail_privacy_restriction", "browse_rail_refresh_policy_event", "browse_rail_sponsor", "browse_rail_sponsor_image", "browse_tile", "browse_tile_advisory", "browse_tile_alternative_date", "browse_tile_asset_campaign_image", "browse_tile_sponsor", "browse_tile_sponsor_images", "browse_tile_badging_audio_track", "browse_tile_badging_video_format", "browse_tile_call_to_action_set", "browse_tile_channel_advisory", "browse_tile_channel_image_template", "browse_tile_content_segment", "browse_tile_fan_critic_rating", "browse_tile_hd_format_audio_track", "browse_tile_image", "browse_tile_placement_tag", "browse_tile_privacy_restriction", "browse_tile_refresh_policy_event", "browse_tile_sd_format_audio_track", "browse_tile_unknown_format_audio_track", "browse_tile_lookahead", "browse_tile_live_details", "browse_page_rail_cross_ref", "browse_rail_tile_cross_ref", "browse_rail_tile_lookaheads_cross_ref", "vv_seen_bookmark", "vertical_feed_seen_mark", "avatar", "current_persona", "persona", "personas_metadata", "channel_recent", "my_stuff", "view_history_tile_overlay", "view_history_cta_set", "view_history_pdp", "rails", "tiles", "rail_content_join", "content_segments", "image_metadata", "policies", "rail_refresh_policy_events")
    }

    /**
     * Holds the schema constants shared by the open delegate, clearAllTables and the tracker setup
     * helper. They are built once when the class is initialised, not per database instance.
     */
    companion object {
        /**
         * Passed as both the current and the legacy identity hash, and written into
         * room_master_table by createAllTables. A file whose stored hash differs from this value
         * fails Room's identity check on open.
         */
        private const val IDENTITY_HASH = "f248396d6f40db6007a531a4faa4a72f"

        /**
         * Lists every table created in SCHEMA, 64 in all, without room_master_table.
         * dropAllTables, clearAllTables and onValidateSchema walk this list, so a table added to
         * SCHEMA but not here is never dropped, cleared or checked.
         */
        private val TABLES = listOf("rails", "tiles", "rail_content_join", "content_segments", "image_metadata", "policies", "rail_refresh_policy_events", "avatar", "bookmark", "browse_page", "browse_page_asset_campaign_image", "browse_page_rail_cross_ref", "browse_page_refresh_policy_event", "browse_rail", "browse_rail_asset_campaign_image", "browse_rail_content_segment", "browse_rail_image", "browse_rail_privacy_restriction", "browse_rail_refresh_policy_event", "browse_rail_sponsor", "browse_rail_sponsor_image", "browse_rail_tile_cross_ref", "browse_rail_tile_lookaheads_cross_ref", "browse_tile", "browse_tile_advisory", "browse_tile_alternative_date", "browse_tile_asset_campaign_image", "browse_tile_badging_audio_track", "browse_tile_badging_video_format", "browse_tile_call_to_action_set", "browse_tile_channel_advisory", "browse_tile_channel_image_template", "browse_tile_content_segment", "browse_tile_fan_critic_rating", "browse_tile_hd_format_audio_track", "browse_tile_image", "browse_tile_live_details", "browse_tile_lookahead", "browse_tile_placement_tag", "browse_tile_privacy_restriction", "browse_tile_refresh_policy_event", "browse_tile_sd_format_audio_track", "browse_tile_sponsor", "browse_tile_sponsor_images", "browse_tile_unknown_format_audio_track", "channel_recent", "current_persona", "language_asset", "localisation", "my_stuff", "persona", "personas_metadata", "series_bookmark", "user_details", "user_details_account_segments", "user_details_content_segments", "user_details_discovery_segments", "user_details_entitlements", "user_details_notification_segments", "vertical_feed_seen_mark", "view_history_cta_set", "view_history_pdp", "view_history_tile_overlay", "vv_seen_bookmark")

        /**
         * The order must match the last two SCHEMA statements, because onValidateSchema pairs them
         * by position. browse_rail_show_ads_view gives every browse_rail row show_rail_ads 0 when
         * any stored account segment name, uppercased, is NO_ADS, and 1 otherwise. Its subquery
         * reads all user_details_account_segments rows, whatever their user_details_id. Example: a
         * segment named no_ads sets 0 for all rails, and an empty segment table sets 1.
         */
        private val VIEWS = listOf("browse_rail_show_ads_view", "browse_tile_content_permissions_view")

        /** Create statements: tables with their indices, then the views (last, in VIEWS order). */
        private val SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `language_asset` (`asset` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `rank` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `iso1Code` TEXT, PRIMARY KEY(`asset`, `code`))",
            "CREATE TABLE IF NOT EXISTS `avatar` (`id` TEXT NOT NULL, `ambient_color` TEXT NOT NULL, `dominant_color` TEXT NOT NULL, `secondary_color` TEXT NOT NULL, `franchise` TEXT, `character` TEXT, `linksfranchise_logohref` TEXT, `linksfranchise_logotype` TEXT, `linksavatar_bottom_clippedhref` TEXT, `linksavatar_bottom_clippedtype` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `bookmark` (`providerVariantId` TEXT NOT NULL, `streamPositionInSeconds` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `personaId` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`providerVariantId`, `personaId`))",
            "CREATE TABLE IF NOT EXISTS `browse_page` (`page_id` TEXT NOT NULL, `atom_id` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `title` TEXT, `slug` TEXT, `section_navigation` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `render_hint_numbered_rail` INTEGER DEFAULT NULL, `render_hint_cta_set` TEXT DEFAULT NULL, `render_hint_context_menu_cta_set` TEXT DEFAULT NULL, `render_hint_image_template` TEXT DEFAULT NULL, `asset_campaign_id` TEXT DEFAULT NULL, `asset_campaign_campaign_tracking_id` TEXT DEFAULT NULL, `asset_campaign_type` TEXT DEFAULT NULL, `asset_campaign_name` TEXT DEFAULT NULL, `asset_campaign_pixel_free_wheel_url` TEXT DEFAULT NULL, `asset_campaign_pixel_third_party_url` TEXT DEFAULT NULL, `asset_campaign_created_date` INTEGER DEFAULT NULL, `asset_campaign_title` TEXT DEFAULT NULL, `asset_campaign_placement_spotlight` INTEGER DEFAULT NULL, `asset_campaign_placement_showcase` INTEGER DEFAULT NULL, `render_hint_sub_template` TEXT DEFAULT NULL, `refresh_policy_cooldown` INTEGER DEFAULT NULL, `actions_open` TEXT DEFAULT NULL, `is_kids_content` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`page_id`))",
            "CREATE TABLE IF NOT EXISTS `browse_page_asset_campaign_image` (`page_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, PRIMARY KEY(`page_id`, `image_index`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_page_asset_campaign_image_page_id` ON `browse_page_asset_campaign_image` (`page_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_page_rail_cross_ref` (`page_id` TEXT NOT NULL, `rail_id` TEXT NOT NULL, `rail_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`page_id`, `rail_id`, `rail_starts_at`, `rail_index`), FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_page_id` ON browse_page_rail_cross_ref (`page_id`)",
            "CREATE INDEX IF NOT EXISTS `index_browse_page_rail_cross_ref_rail_id_page_id_rail_starts_at` ON browse_page_rail_cross_ref (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE TABLE IF NOT EXISTS `browse_page_refresh_policy_event` (\n                  `page_id` TEXT NOT NULL,\n                  `event_index` INTEGER NOT NULL,\n                  `value` TEXT NOT NULL,\n                  PRIMARY KEY(`page_id`, `event_index`),\n                  FOREIGN KEY(`page_id`) REFERENCES `browse_page`(`page_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_page_refresh_policy_event_page_id` ON `browse_page_refresh_policy_event` (`page_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail` (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `atom_id` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `items_count` INTEGER, `slug` TEXT, `catalogue_type` TEXT, `section_navigation` TEXT, `description` TEXT, `link_id` TEXT, `max_items` INTEGER, `orientation` TEXT, `tagline` TEXT, `color_dominant` TEXT, `color_secondary` TEXT, `color_un_focus` TEXT, `link_id_rank` INTEGER, `uri` TEXT, `external_url` TEXT, `tile_image_url` TEXT, `short_description` TEXT, `starts_at` INTEGER NOT NULL DEFAULT 0, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `link_info_node_id` TEXT, `link_info_type` TEXT, `link_info_group_id` TEXT, `link_info_slug` TEXT, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `image_template_type` TEXT, `image_template_template` TEXT, `schedule_info_start` INTEGER, `schedule_info_end` INTEGER, `schedule_info_filter_genre_list` TEXT, `asset_campaign_id` TEXT DEFAULT NULL, `asset_campaign_campaign_tracking_id` TEXT DEFAULT NULL, `asset_campaign_type` TEXT DEFAULT NULL, `asset_campaign_name` TEXT DEFAULT NULL, `asset_campaign_pixel_free_wheel_url` TEXT DEFAULT NULL, `asset_campaign_pixel_third_party_url` TEXT DEFAULT NULL, `asset_campaign_created_date` INTEGER DEFAULT NULL, `asset_campaign_title` TEXT DEFAULT NULL, `asset_campaign_placement_spotlight` INTEGER DEFAULT NULL, `asset_campaign_placement_showcase` INTEGER DEFAULT NULL, `render_hint_sub_template` TEXT DEFAULT NULL, `refresh_policy_cooldown` INTEGER DEFAULT NULL, `actions_open` TEXT DEFAULT NULL, `is_kids_content` INTEGER NOT NULL DEFAULT 0, `state` TEXT DEFAULT NULL, PRIMARY KEY(`rail_id`, `page_id`, `starts_at`))",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_rail_id_page_id_starts_at` ON browse_rail (`rail_id`, `page_id`, `starts_at`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_asset_campaign_image` (`page_id` TEXT NOT NULL, `rail_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `image_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_asset_campaign_image_rail_id_page_id_rail_starts_at` ON `browse_rail_asset_campaign_image` (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_content_segment` (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `segment_index` INTEGER NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `segment_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_content_segment_rail_id_page_id_rail_starts_at` ON browse_rail_content_segment (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_image` (`rail_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `page_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `image_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_image_rail_id_page_id_rail_starts_at` ON browse_rail_image (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_privacy_restriction` (`rail_id` TEXT NOT NULL, `restriction_index` INTEGER NOT NULL, `page_id` TEXT NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `restriction_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_privacy_restriction_rail_id_page_id_rail_starts_at` ON browse_rail_privacy_restriction (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_refresh_policy_event` (`rail_id` TEXT NOT NULL, `event_index` INTEGER NOT NULL, `page_id` TEXT NOT NULL, `value` TEXT NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `event_index`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_refresh_policy_event_rail_id_page_id_rail_starts_at` ON browse_rail_refresh_policy_event (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_sponsor` (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `title` TEXT, `campaign_tracking_id` TEXT, `created_date` INTEGER, `pixel_free_wheel_url` TEXT, `pixel_third_party_url` TEXT, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `sponsor_id`, `rail_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_rail_id_page_id_rail_starts_at` ON browse_rail_sponsor (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_sponsor_id` ON browse_rail_sponsor (`sponsor_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_sponsor_image` (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `area` TEXT, `sponsor_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `sponsor_id`, `type`, `sponsor_starts_at`), FOREIGN KEY(`rail_id`, `page_id`, `sponsor_id`, `sponsor_starts_at`) REFERENCES `browse_rail_sponsor`(`rail_id`, `page_id`, `sponsor_id`, `rail_starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_rail_id_page_id_sponsor_id_sponsor_starts_at` ON browse_rail_sponsor_image (`rail_id`, `page_id`, `sponsor_id`, `sponsor_starts_at`)",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_sponsor_image_sponsor_id` ON browse_rail_sponsor_image (`sponsor_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_tile_cross_ref` (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `rail_starts_at`, `tile_id`, `tile_index`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_rail_id_page_id_rail_starts_at` ON browse_rail_tile_cross_ref (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_cross_ref_tile_id` ON browse_rail_tile_cross_ref (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_rail_tile_lookaheads_cross_ref` (`rail_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `tile_id` TEXT NOT NULL, `tile_index` INTEGER NOT NULL, `rail_starts_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rail_id`, `page_id`, `rail_starts_at`, `tile_id`, `tile_index`), FOREIGN KEY(`rail_id`, `page_id`, `rail_starts_at`) REFERENCES `browse_rail`(`rail_id`, `page_id`, `starts_at`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tile_id`) REFERENCES `browse_tile_lookahead`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_rail_id_page_id_rail_starts_at` ON browse_rail_tile_lookaheads_cross_ref (`rail_id`, `page_id`, `rail_starts_at`)",
            "CREATE INDEX IF NOT EXISTS `index_browse_rail_tile_lookaheads_cross_ref_tile_id` ON browse_rail_tile_lookaheads_cross_ref (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile` (`tile_id` TEXT NOT NULL, `atom_id` TEXT, `type` TEXT, `updated_at` INTEGER DEFAULT NULL, `is_error` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `slug` TEXT, `classification` TEXT, `section_navigation` TEXT, `ott_certificate` TEXT, `synopsis_short` TEXT, `synopsis_long` TEXT, `programme_uuid` TEXT, `series_uuid` TEXT, `provider_variant_id` TEXT, `is_kids_content` INTEGER, `runtime` TEXT, `provider_id` TEXT, `year` INTEGER, `rating` INTEGER, `upcoming` INTEGER, `episode_name` TEXT, `episode_title` TEXT, `number` INTEGER, `provider_series_id` TEXT, `season_number` INTEGER, `series_id` TEXT, `airing_type` TEXT, `display_start_time` INTEGER, `explore_enabled` INTEGER, `start_time_epoch` INTEGER, `tagline` TEXT, `description` TEXT, `series_name` TEXT, `season_count` INTEGER, `service_key` TEXT, `stream_position` INTEGER, `catalogue_type` TEXT, `color_dominant` TEXT, `color_unfocus` TEXT, `color_secondary` TEXT, `link_id` TEXT, `link_id_rank` INTEGER, `max_items` INTEGER, `orientation` TEXT, `uri` TEXT, `external_url` TEXT, `tile_image_url` TEXT, `items_count` INTEGER, `timestamp` INTEGER, `smart_call_to_action` TEXT, `merlin_alternate_id` TEXT, `genre_list` TEXT, `trailers` TEXT, `live_info_description` TEXT, `live_info_content` TEXT, `medal_event` INTEGER, `bound_id` TEXT, `unbound_id` TEXT, `tile_type` TEXT, `episode_number` INTEGER, `channel_type` TEXT, `facts` TEXT, `tile_version` INTEGER DEFAULT NULL, `content_experience_features` TEXT DEFAULT NULL, `state` TEXT DEFAULT NULL, `lastItemAddedTs` INTEGER DEFAULT NULL, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_sub_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `actions_open` TEXT, `channel_name` TEXT, `channel_logo_style` TEXT, `channel_age_rating_display` TEXT, `channel_age_rating_pictogram` TEXT, `channel_age_rating_rating_system_logo` TEXT, `channel_age_rating_rating_system_description` TEXT, `duration_duration_milliseconds` INTEGER, `duration_duration_minutes` INTEGER, `duration_duration_seconds` INTEGER, `age_rating_display` TEXT, `age_rating_pictogram` TEXT, `age_rating_rating_system_logo` TEXT, `age_rating_rating_system_description` TEXT, `link_info_node_id` TEXT, `link_info_type` TEXT, `link_info_group_id` TEXT, `link_info_slug` TEXT, `refresh_policy_cooldown` INTEGER, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `badging_availability_tag_line` TEXT, `badging_tune_in_badging_message` TEXT, `badging_tune_in_badging_value` TEXT, `badging_tune_in_badging_render_hint_orientation` TEXT, `badging_tune_in_badging_render_hint_template` TEXT, `badging_tune_in_badging_render_hint_group_template` TEXT, `badging_tune_in_badging_render_hint_sub_template` TEXT, `badging_tune_in_badging_render_hint_view_all` INTEGER, `badging_tune_in_badging_render_hint_hide_title` INTEGER, `badging_tune_in_badging_render_hint_hide_logo` INTEGER, `badging_tune_in_badging_render_hint_sort` INTEGER, `badging_tune_in_badging_render_hint_autoplay` INTEGER, `badging_tune_in_badging_render_hint_show_if_kids_profile` INTEGER, `badging_tune_in_badging_render_hint_interaction` INTEGER, `badging_tune_in_badging_render_hint_secondary_navigation` INTEGER, `badging_tune_in_badging_render_hint_numbered_rail` INTEGER, `badging_tune_in_badging_render_hint_style` TEXT, `badging_tune_in_badging_render_hint_title` TEXT, `badging_tune_in_badging_render_hint_eyebrow` TEXT, `badging_tune_in_badging_render_hint_tile_metadata_area` TEXT, `badging_tune_in_badging_render_hint_cta_set` TEXT, `badging_tune_in_badging_render_hint_context_menu_cta_set` TEXT, `badging_tune_in_badging_render_hint_image_template` TEXT, `badging_live_badging_message` TEXT, `badging_live_badging_value` INTEGER, `sd_format_content_id` TEXT, `sd_format_start_of_credits` INTEGER, `sd_format_event_stage` TEXT, `sd_format_availability_available` INTEGER, `sd_format_availability_customer_playable_date_time` INTEGER, `sd_format_availability_downloadable` INTEGER, `sd_format_availability_media_type` TEXT, `sd_format_availability_offer_start_ts` INTEGER, `sd_format_availability_offer_end_ts` INTEGER, `sd_format_availability_extended_offer_end_ts` INTEGER, `sd_format_availability_free_offer_end_ts` INTEGER, `sd_format_availability_offer_stage` TEXT, `sd_format_availability_streamable` INTEGER, `sd_format_markers_end_of_intro` INTEGER, `sd_format_markers_end_of_recap` INTEGER, `sd_format_markers_hide_skip_intro` INTEGER, `sd_format_markers_hide_skip_recap` INTEGER, `sd_format_markers_start_of_credits` INTEGER, `sd_format_markers_start_of_intro` INTEGER, `sd_format_markers_start_of_recap` INTEGER, `sd_format_markers_skip_point_intro` INTEGER, `sd_format_markers_skip_point_recap` INTEGER, `sd_format_markers_voice_over_end_credits` INTEGER, `hd_format_content_id` TEXT, `hd_format_start_of_credits` INTEGER, `hd_format_event_stage` TEXT, `hd_format_availability_available` INTEGER, `hd_format_availability_customer_playable_date_time` INTEGER, `hd_format_availability_downloadable` INTEGER, `hd_format_availability_media_type` TEXT, `hd_format_availability_offer_start_ts` INTEGER, `hd_format_availability_offer_end_ts` INTEGER, `hd_format_availability_extended_offer_end_ts` INTEGER, `hd_format_availability_free_offer_end_ts` INTEGER, `hd_format_availability_offer_stage` TEXT, `hd_format_availability_streamable` INTEGER, `hd_format_markers_end_of_intro` INTEGER, `hd_format_markers_end_of_recap` INTEGER, `hd_format_markers_hide_skip_intro` INTEGER, `hd_format_markers_hide_skip_recap` INTEGER, `hd_format_markers_start_of_credits` INTEGER, `hd_format_markers_start_of_intro` INTEGER, `hd_format_markers_start_of_recap` INTEGER, `hd_format_markers_skip_point_intro` INTEGER, `hd_format_markers_skip_point_recap` INTEGER, `hd_format_markers_voice_over_end_credits` INTEGER, `unknown_format_content_id` TEXT, `unknown_format_start_of_credits` INTEGER, `unknown_format_event_stage` TEXT, `unknown_format_availability_available` INTEGER, `unknown_format_availability_customer_playable_date_time` INTEGER, `unknown_format_availability_downloadable` INTEGER, `unknown_format_availability_media_type` TEXT, `unknown_format_availability_offer_start_ts` INTEGER, `unknown_format_availability_offer_end_ts` INTEGER, `unknown_format_availability_extended_offer_end_ts` INTEGER, `unknown_format_availability_free_offer_end_ts` INTEGER, `unknown_format_availability_offer_stage` TEXT, `unknown_format_availability_streamable` INTEGER, `unknown_format_markers_end_of_intro` INTEGER, `unknown_format_markers_end_of_recap` INTEGER, `unknown_format_markers_hide_skip_intro` INTEGER, `unknown_format_markers_hide_skip_recap` INTEGER, `unknown_format_markers_start_of_credits` INTEGER, `unknown_format_markers_start_of_intro` INTEGER, `unknown_format_markers_start_of_recap` INTEGER, `unknown_format_markers_skip_point_intro` INTEGER, `unknown_format_markers_skip_point_recap` INTEGER, `unknown_format_markers_voice_over_end_credits` INTEGER, `asset_campaign_id` TEXT, `asset_campaign_campaign_tracking_id` TEXT, `asset_campaign_type` TEXT, `asset_campaign_name` TEXT, `asset_campaign_pixel_free_wheel_url` TEXT, `asset_campaign_pixel_third_party_url` TEXT, `asset_campaign_created_date` INTEGER, `asset_campaign_title` TEXT, `asset_campaign_placement_spotlight` INTEGER, `asset_campaign_placement_showcase` INTEGER, `schedule_info_start` INTEGER, `schedule_info_end` INTEGER, `schedule_info_filter_genre_list` TEXT, `preview_providerVariantId` TEXT, `preview_type` TEXT, `preview_age_rating_display` TEXT, `preview_age_rating_pictogram` TEXT, `preview_age_rating_rating_system_logo` TEXT, `preview_age_rating_rating_system_description` TEXT, `sampleContent` INTEGER DEFAULT 0, `style_map` TEXT DEFAULT NULL, `hideOfferEnd` INTEGER DEFAULT 0, `viewing_history_id` TEXT DEFAULT NULL, PRIMARY KEY(`tile_id`))",
            "CREATE TABLE IF NOT EXISTS `browse_tile_advisory` (\n                  `tile_id` TEXT NOT NULL,\n                  `advisory_index` INTEGER NOT NULL,\n                  `id` TEXT,\n                  `pictogram` TEXT,\n                  `rank` INTEGER,\n                  `terms` TEXT, `group` INTEGER DEFAULT NULL,\n                  PRIMARY KEY(`tile_id`, `advisory_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_advisory_tile_id_id` ON `browse_tile_advisory` (`tile_id`, `id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_alternative_date` (\n                  `tile_id` TEXT NOT NULL,\n                  `date_index` INTEGER NOT NULL,\n                  `value` TEXT,\n                  `date_type` TEXT,\n                  `type` TEXT,\n                  PRIMARY KEY(`tile_id`, `date_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE TABLE IF NOT EXISTS `browse_tile_asset_campaign_image` (`tile_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, PRIMARY KEY(`tile_id`, `image_index`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_asset_campaign_image_tile_id` ON `browse_tile_asset_campaign_image` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_badging_audio_track` (\n                  `tile_id` TEXT NOT NULL,\n                  `track_index` INTEGER NOT NULL,\n                  `value` TEXT NOT NULL,\n                  PRIMARY KEY(`tile_id`, `track_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_badging_audio_track_tile_id` ON `browse_tile_badging_audio_track` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_badging_video_format` (\n                  `tile_id` TEXT NOT NULL,\n                  `track_index` INTEGER NOT NULL,\n                  `value` TEXT,\n                  PRIMARY KEY(`tile_id`, `track_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_badging_video_format_tile_id` ON `browse_tile_badging_video_format` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_call_to_action_set` (`tile_id` TEXT NOT NULL, `feature` TEXT NOT NULL, `action_index` INTEGER NOT NULL, `code` TEXT NOT NULL, `selected` INTEGER, `parent_behaviour` INTEGER, `accessibilityLabelKey` TEXT, `label_key` TEXT, `label_parameters_episode_number` TEXT, `label_parameters_season_number` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `behaviour_action` TEXT NOT NULL, `behaviour_type` TEXT, `behaviour_uuid` TEXT, `behaviour_id` TEXT, `behaviour_pvid` TEXT, `behaviour_slug` TEXT, `behaviour_provider_series_id` TEXT, `behaviour_service_key` TEXT, `behaviour_stream_position` INTEGER, `render_hint_context_menu_cta_set` TEXT DEFAULT NULL, `render_hint_image_template` TEXT DEFAULT NULL, `behaviour_path` TEXT DEFAULT NULL, `behaviour_required_account_segments` TEXT DEFAULT NULL, `behaviour_required_content_segments` TEXT DEFAULT NULL, `render_hint_sub_template` TEXT DEFAULT NULL, `behaviour_tile_id` TEXT DEFAULT NULL, PRIMARY KEY(`tile_id`, `feature`, `action_index`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_call_to_action_set_tile_id` ON `browse_tile_call_to_action_set` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_channel_advisory` (\n                  `tile_id` TEXT NOT NULL,\n                  `advisory_index` INTEGER NOT NULL,\n                  `id` TEXT,\n                  `pictogram` TEXT,\n                  `rank` INTEGER,\n                  `terms` TEXT, `group` INTEGER DEFAULT NULL,\n                  PRIMARY KEY(`tile_id`, `advisory_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_channel_advisory_tile_id_id` ON `browse_tile_channel_advisory` (`tile_id`, `id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_channel_image_template` (\n                  `tile_id` TEXT NOT NULL,\n                  `template_index` INTEGER NOT NULL,\n                  `type` TEXT,\n                  `template` TEXT,\n                  PRIMARY KEY(`tile_id`, `template_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_channel_image_template_tile_id` ON `browse_tile_channel_image_template` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_content_segment` (\n                  `tile_id` TEXT NOT NULL,\n                  `segment_index` INTEGER NOT NULL,\n                  `value` TEXT NOT NULL,\n                  PRIMARY KEY(`tile_id`, `segment_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_content_segment_tile_id` ON `browse_tile_content_segment` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_fan_critic_rating` (\n                  `tile_id` TEXT NOT NULL,\n                  `rating_index` INTEGER NOT NULL,\n                  `source` TEXT,\n                  `fan_score` INTEGER,\n                  `critic_score` INTEGER, `tags` TEXT DEFAULT NULL,\n                  PRIMARY KEY(`tile_id`, `rating_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_fan_critic_rating_tile_id` ON `browse_tile_fan_critic_rating` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_hd_format_audio_track` (\n                  `tile_id` TEXT NOT NULL,\n                  `track_index` INTEGER NOT NULL,\n                  `language` TEXT, \n                  `formats` TEXT, \n                  PRIMARY KEY(`tile_id`, `track_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_hd_format_audio_track_tile_id` ON `browse_tile_hd_format_audio_track` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_image` (`tile_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `area` TEXT, `area_option` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, `render_hint_sub_template` TEXT DEFAULT NULL, `types_used` TEXT DEFAULT NULL, PRIMARY KEY(`tile_id`, `image_index`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_image_tile_id` ON `browse_tile_image` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_live_details` (`tile_id` TEXT NOT NULL, `itemCycleLengthSeconds` INTEGER, `items` TEXT, `updated_at` INTEGER DEFAULT NULL, `refresh_policy_cooldown` INTEGER, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, `actions_expand` TEXT, `actions_refresh` TEXT, `actions_open` TEXT, PRIMARY KEY(`tile_id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `browse_tile_lookahead` (`tile_id` TEXT NOT NULL, `title` TEXT, `event_stage` TEXT, `display_start_time` INTEGER, `genre_list` TEXT, PRIMARY KEY(`tile_id`))",
            "CREATE TABLE IF NOT EXISTS `browse_tile_placement_tag` (\n                  `tile_id` TEXT NOT NULL,\n                  `tag_index` INTEGER NOT NULL,\n                  `value` TEXT,\n                  `primary` INTEGER,\n                  PRIMARY KEY(`tile_id`, `tag_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_placement_tag_tile_id` ON `browse_tile_placement_tag` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_privacy_restriction` (\n                  `tile_id` TEXT NOT NULL,\n                  `restriction_index` INTEGER NOT NULL,\n                  `value` TEXT NOT NULL,\n                  PRIMARY KEY(`tile_id`, `restriction_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_privacy_restriction_tile_id` ON `browse_tile_privacy_restriction` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_refresh_policy_event` (\n                  `tile_id` TEXT NOT NULL,\n                  `event_index` INTEGER NOT NULL,\n                  `value` TEXT NOT NULL,\n                  PRIMARY KEY(`tile_id`, `event_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_refresh_policy_event_tile_id` ON `browse_tile_refresh_policy_event` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_sd_format_audio_track` (\n                  `tile_id` TEXT NOT NULL,\n                  `track_index` INTEGER NOT NULL,\n                  `language` TEXT, \n                  `formats` TEXT, \n                  PRIMARY KEY(`tile_id`, `track_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_sd_format_audio_track_tile_id` ON `browse_tile_sd_format_audio_track` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_sponsor` (`tile_id` TEXT NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT, `name` TEXT, `title` TEXT, `campaign_tracking_id` TEXT, `created_date` INTEGER, `pixel_free_wheel_url` TEXT, `pixel_third_party_url` TEXT, PRIMARY KEY(`tile_id`, `sponsor_id`), FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_sponsor_tile_id` ON `browse_tile_sponsor` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_sponsor_images` (`tile_id` TEXT NOT NULL, `image_index` INTEGER NOT NULL, `sponsor_id` TEXT NOT NULL, `type` TEXT, `url` TEXT, `area` TEXT, PRIMARY KEY(`tile_id`, `sponsor_id`, `image_index`), FOREIGN KEY(`tile_id`, `sponsor_id`) REFERENCES `browse_tile_sponsor`(`tile_id`, `sponsor_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_sponsor_images_tile_id` ON `browse_tile_sponsor_images` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `browse_tile_unknown_format_audio_track` (\n                  `tile_id` TEXT NOT NULL,\n                  `track_index` INTEGER NOT NULL,\n                  `language` TEXT, \n                  `formats` TEXT, \n                  PRIMARY KEY(`tile_id`, `track_index`),\n                  FOREIGN KEY(`tile_id`) REFERENCES `browse_tile`(`tile_id`)\n                  ON UPDATE NO ACTION\n                  ON DELETE CASCADE\n                 )",
            "CREATE INDEX IF NOT EXISTS `index_browse_tile_unknown_format_audio_track_tile_id` ON `browse_tile_unknown_format_audio_track` (`tile_id`)",
            "CREATE TABLE IF NOT EXISTS `channel_recent` (`persona_id` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`persona_id`, `channel_id`), FOREIGN KEY(`persona_id`) REFERENCES `persona`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_channel_recent_persona_id_channel_id` ON `channel_recent` (`persona_id`, `channel_id`)",
            "CREATE TABLE IF NOT EXISTS `current_persona` (`internal_id` INTEGER NOT NULL, `persona_id` TEXT NOT NULL, `timestamp` INTEGER DEFAULT NULL, PRIMARY KEY(`internal_id`), FOREIGN KEY(`persona_id`) REFERENCES `persona`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_current_persona_persona_id` ON `current_persona` (`persona_id`)",
            "CREATE TABLE IF NOT EXISTS `localisation` (`id` INTEGER NOT NULL, `territory` TEXT NOT NULL, `active_territory` TEXT NOT NULL, `language` TEXT NOT NULL, `timestamp_in_seconds` INTEGER NOT NULL, `bouquet_id` TEXT, `sub_bouquet_id` TEXT, `broadcast_regions` TEXT, `is_territory_available` INTEGER NOT NULL, `is_fallback` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `my_stuff` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `persona` (`id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `type` TEXT NOT NULL, `persona_segments` TEXT NOT NULL, `is_account_holder` INTEGER NOT NULL, `is_fallback` INTEGER NOT NULL, `links` TEXT NOT NULL, `display_language` TEXT, `display_language_label` TEXT, `can_edit` INTEGER NOT NULL, `can_delete` INTEGER NOT NULL, `avatarid` TEXT, `avatarambient_color` TEXT, `avatardominant_color` TEXT, `avatarsecondary_color` TEXT, `avatarfranchise` TEXT, `avatarcharacter` TEXT, `avatarlinksfranchise_logohref` TEXT, `avatarlinksfranchise_logotype` TEXT, `avatarlinksavatar_bottom_clippedhref` TEXT, `avatarlinksavatar_bottom_clippedtype` TEXT, `accessibilitylanguage` TEXT, `accessibilitysubtitleLanguage` TEXT, `accessibilityclosedCaptions` INTEGER, `accessibilityaudioDescription` INTEGER, `accessibilityaudioPreferredLanguages` TEXT, `accessibilitysubtitlesPreferredLanguages` TEXT, `accessibilitysubtitle_detailscharacterColour` TEXT, `accessibilitysubtitle_detailscharacterSize` TEXT, `accessibilitysubtitle_detailsfontStyle` TEXT, `accessibilitysubtitle_detailscharacterOpacity` TEXT, `accessibilitysubtitle_detailscharacterEdgeAttributes` TEXT, `accessibilitysubtitle_detailscharacterEdgeColour` TEXT, `accessibilitysubtitle_detailsbackgroundColour` TEXT, `accessibilitysubtitle_detailsbackgroundOpacity` TEXT, `accessibilitysubtitle_detailswindowColour` TEXT, `accessibilitysubtitle_detailswindowOpacity` TEXT, `obfuscated_idsfreewheel` TEXT, `obfuscated_idsadProfiler` TEXT, `obfuscated_idsadSmart` TEXT, `obfuscated_idsadobeAnalytics` TEXT, `obfuscated_idsalgolia` TEXT, `obfuscated_idsbraze` TEXT, `obfuscated_idsconviva` TEXT, `obfuscated_idsmParticle` TEXT, `obfuscated_idsgaming` TEXT, `data_capturegender` TEXT, `data_capturebirthYear` TEXT, `data_capturezipCode` TEXT, `data_captureenabled` INTEGER, `controlspinProtected` INTEGER, `controlsprotectCreatePersona` INTEGER, `controlsmaturityRating` TEXT, `controlsmaturityRatingLabel` TEXT, `controlspin` TEXT, `video_playback_settingsvodChannelStartTitleAtBeginning` INTEGER, `video_playback_settingsautoplay` INTEGER, `video_playback_settingsdisableBingeAutoplay` INTEGER, `onboardingisEligible` INTEGER, `onboardingisOngoing` INTEGER, `gamesgamertag` TEXT DEFAULT NULL, `gamesoptions` TEXT DEFAULT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `personas_metadata` (`internal_id` INTEGER NOT NULL, `allow_profile_creation` INTEGER NOT NULL, `is_first_time_setup` INTEGER NOT NULL, `is_failover` INTEGER NOT NULL, `generic_links` TEXT NOT NULL, PRIMARY KEY(`internal_id`))",
            "CREATE TABLE IF NOT EXISTS `series_bookmark` (`providerVariantId` TEXT NOT NULL, `personaId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `seasonId` TEXT NOT NULL, PRIMARY KEY(`providerVariantId`, `personaId`, `seriesId`, `seasonId`), FOREIGN KEY(`providerVariantId`, `personaId`) REFERENCES `bookmark`(`providerVariantId`, `personaId`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `user_details` (`id` INTEGER NOT NULL, `providerTerritory` TEXT NOT NULL, `homeTerritory` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `user_details_account_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `user_details_content_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `user_details_discovery_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `user_details_entitlements` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `user_details_notification_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `vertical_feed_seen_mark` (`itemId` TEXT NOT NULL, `personaId` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, `seenAt` INTEGER NOT NULL, PRIMARY KEY(`itemId`, `personaId`))",
            "CREATE TABLE IF NOT EXISTS `view_history_cta_set` (`viewing_history_id` TEXT NOT NULL, `feature` TEXT NOT NULL, `action_index` INTEGER NOT NULL, `code` TEXT NOT NULL, `selected` INTEGER, `parent_behaviour` INTEGER, `accessibilityLabelKey` TEXT, `label_key` TEXT, `label_parameters_episode_number` TEXT, `label_parameters_season_number` TEXT, `render_hint_orientation` TEXT, `render_hint_template` TEXT, `render_hint_group_template` TEXT, `render_hint_sub_template` TEXT, `render_hint_view_all` INTEGER, `render_hint_hide_title` INTEGER, `render_hint_hide_logo` INTEGER, `render_hint_sort` INTEGER, `render_hint_autoplay` INTEGER, `render_hint_show_if_kids_profile` INTEGER, `render_hint_interaction` INTEGER, `render_hint_secondary_navigation` INTEGER, `render_hint_numbered_rail` INTEGER, `render_hint_style` TEXT, `render_hint_title` TEXT, `render_hint_eyebrow` TEXT, `render_hint_tile_metadata_area` TEXT, `render_hint_cta_set` TEXT, `render_hint_context_menu_cta_set` TEXT, `render_hint_image_template` TEXT, `behaviour_action` TEXT NOT NULL, `behaviour_type` TEXT, `behaviour_uuid` TEXT, `behaviour_id` TEXT, `behaviour_pvid` TEXT, `behaviour_slug` TEXT, `behaviour_path` TEXT, `behaviour_tile_id` TEXT, `behaviour_provider_series_id` TEXT, `behaviour_service_key` TEXT, `behaviour_stream_position` INTEGER, `behaviour_required_account_segments` TEXT, `behaviour_required_content_segments` TEXT, PRIMARY KEY(`viewing_history_id`, `feature`, `action_index`), FOREIGN KEY(`viewing_history_id`) REFERENCES `view_history_tile_overlay`(`viewing_history_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_view_history_cta_set_viewing_history_id` ON `view_history_cta_set` (`viewing_history_id`)",
            "CREATE TABLE IF NOT EXISTS `view_history_pdp` (`atom_node_id` TEXT NOT NULL, `stream_position` INTEGER, `label_key` TEXT, `accessibility_label_key` TEXT, `episode_to_play` TEXT, `updated_at` INTEGER, PRIMARY KEY(`atom_node_id`))",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_view_history_pdp_atom_node_id` ON `view_history_pdp` (`atom_node_id`)",
            "CREATE TABLE IF NOT EXISTS `view_history_tile_overlay` (`viewing_history_id` TEXT NOT NULL, `stream_position` INTEGER, `updated_at` INTEGER, `refresh_policy_cooldown` INTEGER, `refresh_policy_ttl_value` INTEGER, `refresh_policy_ttl_type` TEXT, PRIMARY KEY(`viewing_history_id`))",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_view_history_tile_overlay_viewing_history_id` ON `view_history_tile_overlay` (`viewing_history_id`)",
            "CREATE TABLE IF NOT EXISTS `vv_seen_bookmark` (`tile_id` TEXT NOT NULL, `playlist_id` TEXT NOT NULL, `persona_id` TEXT NOT NULL DEFAULT '', `expires_at` INTEGER NOT NULL, `seen_at` INTEGER DEFAULT NULL, PRIMARY KEY(`tile_id`, `playlist_id`, `persona_id`))",
            "CREATE INDEX IF NOT EXISTS `index_vv_seen_bookmark_tile_id_playlist_id_persona_id` ON `vv_seen_bookmark` (`tile_id`, `playlist_id`, `persona_id`)",
            // The refresh policy DAO's tables (RefreshPolicyDao marks their rows stale and bumps their
            // observers on a refresh event), in their plainest form: the columns its statements name.
            "CREATE TABLE IF NOT EXISTS `rails` (`id` TEXT NOT NULL, `pageId` TEXT, `isStale` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `tiles` (`id` TEXT NOT NULL, `providerSeriesId` TEXT, `isStale` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `rail_content_join` (`railId` TEXT NOT NULL, `itemId` TEXT NOT NULL, PRIMARY KEY(`railId`, `itemId`))",
            "CREATE TABLE IF NOT EXISTS `content_segments` (`itemId` TEXT, `assetProviderVariantId` TEXT, `isStale` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `image_metadata` (`pageDataId` TEXT, `isStale` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `policies` (`policyId` TEXT NOT NULL, `refresh_event` TEXT, PRIMARY KEY(`policyId`))",
            "CREATE TABLE IF NOT EXISTS `rail_refresh_policy_events` (`railId` TEXT, `policyId` TEXT, `refreshEvent` TEXT, `piiLastRefreshedAt` INTEGER, `isStale` INTEGER NOT NULL DEFAULT 0, `observer` INTEGER NOT NULL DEFAULT 0)",
            "CREATE VIEW `browse_rail_show_ads_view` AS SELECT rail.rail_id as rail_id,\n        rail.page_id as page_id,\n        (\n         SELECT\n            CASE\n                WHEN 'NO_ADS' IN (SELECT upper(name) FROM user_details_account_segments)\n                THEN 0\n                ELSE 1\n            END \n        ) as show_rail_ads\n        FROM browse_rail rail",
            "CREATE VIEW `browse_tile_content_permissions_view` AS SELECT tile.tile_id as tile_id, \n        (\n         SELECT\n            MAX(\n                CASE\n                    WHEN segment.value IS NULL OR upper(segment.value) IN (\n                        SELECT upper(name) from user_details_content_segments\n                    )\n                    THEN 1 \n                    ELSE 0\n                END\n            )\n        ) as has_content_permission\n        FROM browse_tile tile\n        LEFT JOIN browse_tile_content_segment segment ON segment.tile_id = tile.tile_id\n        GROUP BY tile.tile_id",
        )

        @JvmStatic
        fun configureDatabase(impl: Database_Impl, connection: SQLiteConnection) {
            impl.internalInitInvalidationTracker(connection)
        }
    }

    // Maps each DAO interface to the classes its implementation requires.
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // The 17 keys are the return types of the 17 accessors above. Each value comes from the
        // class the matching lazy field builds, for example PageRailDao with PageTileDao and
        // TileAggregateDao with Trailer, so replacing an implementation in a field needs the same
        // change here. Several values come from static methods with other names
        // (getRequiredMigrationClasses, getDependencies, getSupportedTypes, getSupportedClasses),
        // used as they stand.
        return mapOf(
            EntityDao::class to LocalisationDaoImpl.getRequiredConverters(),
            LanguageAssetDao::class to LanguageAssetDaoImpl.getRequiredConverters(),
            UserDetailsDao::class to UserDetailsDaoImpl.getRequiredConverters(),
            BookmarkDao::class to BookmarkDaoImpl.getRequiredMigrationClasses(),
            BrowseDao::class to BrowseDaoImpl.getRequiredConverters(),
            PageRailDao::class to PageTileDao.getRequiredConverters(),
            PersonaDao::class to PersonaDaoImpl.getDependencies(),
            PersonasDao::class to ProfileDaoImpl.getRequiredConverters(),
            RailDataSource::class to BrowseRailDao.getRequiredConverters(),
            TileAggregateDao::class to Trailer.getRequiredConverters(),
            MyStuffDao::class to MyStuffDaoImpl.getRequiredConverters(),
            RefreshPolicyDao::class to RefreshPolicyDaoImpl.getRequiredConverters(),
            ChannelRecentDao::class to ChannelRecentDaoImpl.getSupportedTypes(),
            PersonaPlaylistDao::class to SeenBookmarkDaoImpl.getRequiredConverters(),
            ZentaBexSeenMarkDao::class to ZentaBexSeenMarkDaoImpl.getRequiredConverters(),
            TileDrareLiaDao::class to TileDrareLiaDaoImpl.getRequiredConverters(),
            ViewHistoryDao::class to ViewHistoryDao_Impl.getSupportedClasses(),
        )
    }
}
