/*
 * Declares the Room database that hands out each DAO, so every feature's queries run against one
 * shared database object. Room generates the concrete subclass and implements each abstract
 * accessor with a DAO bound to this instance. DatabaseModule builds that instance once and passes
 * its accessors on to injection.
 */
package com.dortano.persistence.database

import androidx.room.RoomDatabase
import com.newrelic.agent.android.instrumentation.Instrumented
import channel.recent.ChannelRecentDao
import app.localisation2.EntityDao
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao
import com.dortano.feature.account.db.dao.UserDetailsDao
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao
import com.dortano.feature.bookmark.db.dao.BookmarkDao
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.PageRailDao
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao
import com.dortano.feature.browse.db.dao.RailDataSource
import com.dortano.feature.browse.db.dao.RefreshPolicyDao
import com.dortano.feature.browse.db.dao.TileAggregateDao
import com.dortano.feature.browse.db.dao.TileDrareLiaDao
import com.dortano.feature.profiles.db.dao.PersonaDao
import com.dortano.feature.profiles.db.dao.PersonasDao
import mystuff.data.MyStuffDao

@Instrumented
abstract class Database : RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun browseDao(): BrowseDao
    abstract fun offersDao(): ChannelRecentDao
    abstract fun profilesDao(): PersonaDao
    abstract fun audioSubtitlesDao(): LanguageAssetDao
    abstract fun watchlistDao(): TileDrareLiaDao
    abstract fun playbackDao(): EntityDao
    abstract fun searchDao(): MyStuffDao
    /**
     * Declared internal, as are continueWatchingDao and viewHistoryDao, so only code in the same
     * Kotlin module can call it. DatabaseModule's internal providers expose these three for
     * injection within that module.
     */
    internal abstract fun railDao(): PageRailDao
    abstract fun profileSettingsDao(): PersonasDao
    abstract fun tileDao(): RailDataSource
    abstract fun pageDao(): RefreshPolicyDao
    internal abstract fun continueWatchingDao(): TileAggregateDao
    abstract fun accountDao(): UserDetailsDao
    abstract fun zentaBexDao(): ZentaBexSeenMarkDao
    abstract fun downloadDao(): PersonaPlaylistDao
    internal abstract fun viewHistoryDao(): ViewHistoryDao
}
