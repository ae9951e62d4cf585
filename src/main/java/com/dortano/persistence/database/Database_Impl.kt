package com.dortano.persistence.database

import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDaoImpl
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDaoImpl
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
import com.dortano.feature.profiles.db.dao.ProfileDao
import com.dortano.feature.profiles.db.dao.ProfileDaoImpl
import entity.EntityDao
import entity.EntityDaoImpl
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
    private val entityDao = lazy { EntityDaoImpl(this) }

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

    private val viewHistoryDao = lazy { ViewHistoryDaoImpl(this) }

    /**
     * Returns the one cached BookmarkDaoImpl on every call. It is the only DAO exposed by an
     * override here; the other lazy fields are read nowhere in this class.
     */
    override fun bookmarkDao(): BookmarkDao = bookmarkDao.value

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
            EntityDao::class to EntityDaoImpl.getRequiredConverters(),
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
            ViewHistoryDao::class to ViewHistoryDaoImpl.getRequiredConverters(),
        )
    }
}
