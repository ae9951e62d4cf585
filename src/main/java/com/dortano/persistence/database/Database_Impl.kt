package com.dortano.persistence.database

import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDaoImpl
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao_Impl
import androidx.room.InvalidationTracker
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
import com.dortano.feature.profiles.db.dao.ProfileDao
import com.dortano.feature.profiles.db.dao.ProfileDaoImpl
import app.localisation2.EntityDao
import app.localisation2.LocalisationDaoImpl
import channel.recent.ChannelRecentDao
import channel.recent.ChannelRecentDaoImpl
import mystuff.data.MyStuffDao
import mystuff.data.MyStuffDaoImpl
import kotlin.reflect.KClass

/**
 * Every DAO receives this instance in its constructor, so DAOs are tied to the database that
 * created them.
 */
@Instrumented
class Database_Impl : Database() {
    /**
     * Each DAO is built only on the first read of its value and then reused. With the default
     * synchronized lazy, concurrent first reads still yield a single instance per field.
     */
    private val entityDao = lazy { LocalisationDaoImpl(this) }

    private val audioSubtitlesDao = lazy { LanguageAssetDaoImpl(this) }

    private val accountDao = lazy { UserDetailsDaoImpl(this) }

    private val bookmarkDao = lazy { BookmarkDaoImpl(this) }

    private val browseDao = lazy { BrowseDaoImpl(this) }

    /**
     * Field names do not match the classes they hold; rely on the class in each initializer, not
     * on the name.
     */
    private val browseSegmentDaoLazy = lazy { PageTileDao(this) }

    private val profilesDao = lazy { PersonaDaoImpl(this) }

    private val profileDaoLazy = lazy { ProfileDaoImpl(this) }

    private val browseTileDaoLazy = lazy { BrowseRailDao(this) }

    private val browseRailDaoLazy = lazy { Trailer(this) }

    private val personaDaoLazy = lazy { MyStuffDaoImpl(this) }

    private val browseSponsorDaoLazy = lazy { RefreshPolicyDaoImpl(this) }

    private val channelRecentDao = lazy { ChannelRecentDaoImpl(this) }

    private val personaPlaylistDao = lazy { SeenBookmarkDaoImpl(this) }

    private val zentaBexDao = lazy { ZentaBexSeenMarkDaoImpl(this) }

    private val browseTileSegmentDaoLazy = lazy { TileDrareLiaDaoImpl(this) }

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

    override fun offersDao(): ChannelRecentDao = channelRecentDao.value

    override fun profilesDao(): PersonaDao = profilesDao.value

    override fun audioSubtitlesDao(): LanguageAssetDao = audioSubtitlesDao.value

    override fun watchlistDao(): TileDrareLiaDao = browseTileSegmentDaoLazy.value

    override fun playbackDao(): EntityDao = entityDao.value

    override fun searchDao(): MyStuffDao = personaDaoLazy.value

    internal override fun railDao(): PageRailDao = browseSegmentDaoLazy.value

    override fun profileSettingsDao(): PersonasDao = profileDaoLazy.value

    override fun tileDao(): RailDataSource = browseTileDaoLazy.value

    override fun pageDao(): RefreshPolicyDao = browseSponsorDaoLazy.value

    internal override fun continueWatchingDao(): TileAggregateDao = browseRailDaoLazy.value

    override fun accountDao(): UserDetailsDao = accountDao.value

    override fun zentaBexDao(): ZentaBexSeenMarkDao = zentaBexDao.value

    override fun downloadDao(): PersonaPlaylistDao = personaPlaylistDao.value

    internal override fun viewHistoryDao(): ViewHistoryDao = viewHistoryDao.value

    /**
     * Every migration is created up front and handed back as one list. Room picks the ones to run
     * by their start and end versions rather than by their place in this list, so adding a step
     * means constructing it here with the right version pair. The spec map is not read because no
     * migration here needs a spec instance.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val migrations = mutableListOf<Migration>()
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
        migrations.add(Migration72To73())
        return migrations
    }

    /**
     * Empty, matching createAutoMigrations, which never looks up a spec. A migration that needs a
     * spec class would have to be listed here so Room supplies an instance.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because no table has a shadow table to track instead of itself.
        val shadowTablesMap = mutableMapOf<String, String>()
        // Maps each database view to the tables it reads from, so a write to any of those tables
        // also invalidates observers of the view. For example, inserting into browse_tile marks
        // browse_tile_content_permissions_view as changed.
        val viewTables = mutableMapOf<String, Set<String>>()
        val _viewTables1 = mutableSetOf<String>()
        _viewTables1.add("user_details_account_segments")
        _viewTables1.add("browse_rail")
        viewTables.put("browse_rail_show_ads_view", _viewTables1)
        val _viewTables2 = mutableSetOf<String>()
        _viewTables2.add("user_details_content_segments")
        _viewTables2.add("browse_tile")
        _viewTables2.add("browse_tile_content_segment")
        viewTables.put("browse_tile_content_permissions_view", _viewTables2)
        // Only the tables named here are watched for change. A query or Flow reading a table left
        // out of this list will not be refreshed when that table is written, so a new entity table
        // needs adding here too.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "language_asset", "localisation", "user_details", "user_details_account_segments", "user_details_content_segments", "user_details_discovery_segments", "user_details_entitlements", "user_details_notification_segments", "bookmark", "series_bookmark", "browse_page", "browse_page_refresh_policy_event", "browse_page_asset_campaign_image", "browse_rail", "browse_rail_asset_campaign_image", "browse_rail_content_segment", "browse_rail_image", "browse_rail_privacy_restriction", "browse_rail_refresh_policy_event", "browse_rail_sponsor", "browse_rail_sponsor_image", "browse_tile", "browse_tile_advisory", "browse_tile_alternative_date", "browse_tile_asset_campaign_image", "browse_tile_sponsor", "browse_tile_sponsor_images", "browse_tile_badging_audio_track", "browse_tile_badging_video_format", "browse_tile_call_to_action_set", "browse_tile_channel_advisory", "browse_tile_channel_image_template", "browse_tile_content_segment", "browse_tile_fan_critic_rating", "browse_tile_hd_format_audio_track", "browse_tile_image", "browse_tile_placement_tag", "browse_tile_privacy_restriction", "browse_tile_refresh_policy_event", "browse_tile_sd_format_audio_track", "browse_tile_unknown_format_audio_track", "browse_tile_lookahead", "browse_tile_live_details", "browse_page_rail_cross_ref", "browse_rail_tile_cross_ref", "browse_rail_tile_lookaheads_cross_ref", "vv_seen_bookmark", "vertical_feed_seen_mark", "avatar", "current_persona", "persona", "personas_metadata", "channel_recent", "my_stuff", "view_history_tile_overlay", "view_history_cta_set", "view_history_pdp")
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach this without the Companion qualifier.
         */
        @JvmStatic
        fun configureDatabase(impl: Database_Impl, connection: l7.b_2) {
            // Hands the connection to the instance through N, so the database must be constructed
            // before this is called.
            impl.N(connection)
        }
    }

    // Maps each DAO interface to the classes its implementation requires.
    override fun A(): Map<KClass<*>, List<KClass<*>>> {
        // Keys are the DAO interface types and values come from each implementation's
        // getRequiredConverters(). Several keys differ from their implementation names, for
        // example PageRailDao to PageTileDao and TileAggregateDao to Trailer, so a key must be
        // paired with the class that its matching lazy field builds.
        return mapOf(
            EntityDao::class to LocalisationDaoImpl.getRequiredConverters(),
            LanguageAssetDao::class to LanguageAssetDaoImpl.getRequiredConverters(),
            UserDetailsDao::class to UserDetailsDaoImpl.getRequiredConverters(),
            BookmarkDao::class to BookmarkDaoImpl.getRequiredConverters(),
            BrowseDao::class to BrowseDaoImpl.getRequiredConverters(),
            PageRailDao::class to PageTileDao.getRequiredConverters(),
            PersonaDao::class to PersonaDaoImpl.getRequiredConverters(),
            ProfileDao::class to ProfileDaoImpl.getRequiredConverters(),
            RailDataSource::class to BrowseRailDao.getRequiredConverters(),
            TileAggregateDao::class to Trailer.getRequiredConverters(),
            MyStuffDao::class to MyStuffDaoImpl.getRequiredConverters(),
            RefreshPolicyDao::class to RefreshPolicyDaoImpl.getRequiredConverters(),
            ChannelRecentDao::class to ChannelRecentDaoImpl.getRequiredConverters(),
            PersonaPlaylistDao::class to SeenBookmarkDaoImpl.getRequiredConverters(),
            ZentaBexSeenMarkDao::class to ZentaBexSeenMarkDaoImpl.getRequiredConverters(),
            TileDrareLiaDao::class to TileDrareLiaDaoImpl.getRequiredConverters(),
            ViewHistoryDao::class to ViewHistoryDao_Impl.getRequiredConverters(),
        )
    }
}
