package com.dortano.persistence.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.db.dao.UserDetailsDao
import com.dortano.feature.account.db.dao.UserDetailsDao_Impl
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao_Impl
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.BrowseDao_Impl
import com.dortano.feature.browse.db.dao.PageRailDao
import com.dortano.feature.browse.db.dao.PageRailDao_Impl
import com.dortano.feature.browse.db.dao.RefreshPolicyDao
import com.dortano.feature.browse.db.dao.RefreshPolicyDao_Impl
import com.dortano.feature.browse.db.dao.RailDataSource
import com.dortano.feature.browse.db.dao.RailDataSource_Impl
import com.dortano.feature.browse.db.dao.TileAggregateDao
import com.dortano.feature.browse.db.dao.TileAggregateDao_Impl
import com.dortano.feature.browse.db.dao.TileDrareLiaDao
import com.dortano.feature.browse.db.dao.TileDrareLiaDao_Impl
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao_Impl
import com.dortano.feature.profiles.db.dao.PersonaDao
import com.dortano.feature.profiles.db.dao.PersonaDao_Impl
import com.dortano.feature.profiles.db.dao.PersonaMetadataDao
import com.dortano.feature.profiles.db.dao.PersonaMetadataDao_Impl
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao_Impl
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao_Impl
import entity.EntityDao
import entity.EntityDao_Impl
import channel.recent.ChannelRecentDao
import channelrecent.ChannelRecentDao_Impl
import mystuff.data.MyStuffDao
import mystuff.MyStuffDao_Impl
import kotlin.reflect.KClass

/**
 * Every DAO below is built lazily and passed this database. Each accessor returns the same
 * instance for the lifetime of this object.
 */
@Instrumented
internal class Database_Impl : Database() {

    /**
     * Kotlin's default lazy is synchronized. If two threads ask for a DAO at the same moment, only
     * one instance is built.
     */
    private val audioSubtitlesDao: Lazy<LanguageAssetDao> = lazy { LanguageAssetDao_Impl(this) }
    private val accountDao: Lazy<UserDetailsDao> = lazy { UserDetailsDao_Impl(this) }
    private val browseDao: Lazy<BrowseDao> = lazy { BrowseDao_Impl(this) }
    /**
     * Backs pageRailDao().
     */
    private val browseSegmentDaoLazy: Lazy<PageRailDao> = lazy { PageRailDao_Impl(this) }
    /**
     * Backs railDataSource().
     */
    private val browseRailDaoLazy: Lazy<RailDataSource> = lazy { RailDataSource_Impl(this) }
    /**
     * Backs refreshPolicyDao().
     */
    private val browseSponsorDaoLazy: Lazy<RefreshPolicyDao> = lazy { RefreshPolicyDao_Impl(this) }
    /**
     * Backs tileAggregateDao().
     */
    private val browseTileDaoLazy: Lazy<TileAggregateDao> = lazy { TileAggregateDao_Impl(this) }
    /**
     * Backs tileDrareLiaDao().
     */
    private val browseTileSegmentDaoLazy: Lazy<TileDrareLiaDao> = lazy { TileDrareLiaDao_Impl(this) }
    private val personaMetadataDaoLazy: Lazy<PersonaMetadataDao> = lazy { PersonaMetadataDao_Impl(this) }
    private val entityDao: Lazy<EntityDao> = lazy { EntityDao_Impl(this) }
    private val personaPlaylistDao: Lazy<PersonaPlaylistDao> = lazy { PersonaPlaylistDao_Impl(this) }
    /**
     * This field holds the MyStuffDao and is returned by myStuffDao(). The persona DAO lives in
     * profilesDao.
     */
    private val personaDaoLazy: Lazy<MyStuffDao> = lazy { MyStuffDao_Impl(this) }
    private val viewHistoryDao: Lazy<ViewHistoryDao> = lazy { ViewHistoryDao_Impl(this) }
    /**
     * This field holds the PersonaDao returned by personaDao().
     */
    private val profilesDao: Lazy<PersonaDao> = lazy { PersonaDao_Impl(this) }
    private val channelRecentDao: Lazy<ChannelRecentDao> = lazy { ChannelRecentDao_Impl(this) }
    private val zentaBexDao: Lazy<ZentaBexSeenMarkDao> = lazy { ZentaBexSeenMarkDao_Impl(this) }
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

    /**
     * The first call builds the DAO. Later calls reuse it.
     */
    override fun browseDao(): BrowseDao = browseDao.value

    override fun channelRecentDao(): ChannelRecentDao = channelRecentDao.value

    /**
     * Reads profilesDao, not personaDaoLazy, which holds the MyStuffDao.
     */
    override fun personaDao(): PersonaDao = profilesDao.value

    /**
     * Reads audioSubtitlesDao, which holds the LanguageAssetDao.
     */
    override fun languageAssetDao(): LanguageAssetDao = audioSubtitlesDao.value

    override fun tileDrareLiaDao(): TileDrareLiaDao = browseTileSegmentDaoLazy.value

    override fun entityDao(): EntityDao = entityDao.value

    /**
     * Reads personaDaoLazy, which holds the MyStuffDao.
     */
    override fun myStuffDao(): MyStuffDao = personaDaoLazy.value

    override fun pageRailDao(): PageRailDao = browseSegmentDaoLazy.value

    override fun personaMetadataDao(): PersonaMetadataDao = personaMetadataDaoLazy.value

    override fun railDataSource(): RailDataSource = browseRailDaoLazy.value

    override fun tileAggregateDao(): TileAggregateDao = browseTileDaoLazy.value

    override fun refreshPolicyDao(): RefreshPolicyDao = browseSponsorDaoLazy.value

    /**
     * Reads accountDao, which holds the UserDetailsDao.
     */
    override fun userDetailsDao(): UserDetailsDao = accountDao.value

    override fun zentaBexSeenMarkDao(): ZentaBexSeenMarkDao = zentaBexDao.value

    override fun personaPlaylistDao(): PersonaPlaylistDao = personaPlaylistDao.value

    override fun viewHistoryDao(): ViewHistoryDao = viewHistoryDao.value

}
