/*
 * Builds the Room database file "main-db" and exposes its DAOs and a transaction adapter to Hilt's
 * singleton component. provideDatabase creates the database once, wiring in the SQLite driver, the
 * IO query context, the injected type converters and the migrations. Every other provider takes
 * that instance and returns one of its DAOs or the TransactionalDatabase adapter. The DAO
 * providers are unscoped, so each injection calls the accessor again. The database and the
 * transaction adapter are each created once per component.
 */
package com.dortano.persistence.database

import android.content.Context
import androidx.room.Room
import androidx.room.deferredTransaction
import androidx.room.exclusiveTransaction
import androidx.room.useReaderConnection
import androidx.room.useWriterConnection
import androidx.sqlite.driver.AndroidSQLiteDriver
import com.newrelic.agent.android.instrumentation.Instrumented
import channel.recent.ChannelRecentDao
import app.localisation2.EntityDao
import app.browse.migration.migration
import app.browse.migration.BrowseMigration20To21
import app.browse.migration.BrowseMigration22To23
import app.browse.migration.BrowseMigration24To25
import app.browse.migration.BrowseMigrations
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao
import com.dortano.core.coroutines.DispatcherProvider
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
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import db.transactions.TransactionalDatabase
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import mystuff.data.MyStuffDao

@Instrumented
@Module
@InstallIn(SingletonComponent::class)
abstract class DatabaseModule {

    companion object {

        /**
         * Singleton, so every DAO and transaction shares one connection pool and one invalidation
         * tracker for main-db. (This module is not installed: MainDatabaseModule builds the database
         * the app uses and takes only provideTransactionalDatabase from here.)
         */
        @Singleton
        @Provides
        fun provideDatabase(
            @ApplicationContext context: Context,
            typeConverters: Set<@JvmSuppressWildcards DatabaseMigrationMarker>,
            dispatcherProvider: DispatcherProvider,
        ): Database {
            // Each chained call returns the same builder, which the later addTypeConverter and
            // addMigrations calls extend before build. AndroidSQLiteDriver runs the database on
            // the platform SQLite. Suspend DAO queries run on the IO dispatcher from
            // dispatcherProvider.
            val builder = Room.databaseBuilder<Database>(
                context = context,
                name = "main-db",
            )
            .setDriver(AndroidSQLiteDriver())
            .setQueryCoroutineContext(dispatcherProvider.io())
            // Each element of the injected set is registered as a type converter instance, and an
            // empty set registers none.
            typeConverters.forEach(builder::addTypeConverter)
            // Room chooses a chain of registered migrations from the on-disk version up to the
            // current one, so the order of these calls does not decide the order they run in. An
            // upgrade that no chain covers makes opening the database fail.
            builder.addMigrations(migration)
            builder.addMigrations(BrowseMigration20To21.getMigration())
            builder.addMigrations(BrowseMigration22To23.getMigration())
            builder.addMigrations(BrowseMigration24To25.getMigration())
            builder.addMigrations(BrowseMigrations.browseMigration)
            return builder.build()
        }

        @Provides
        fun providePageDao(database: Database): RefreshPolicyDao = database.pageDao()

        @Provides
        internal fun provideRailDao(database: Database): PageRailDao = database.railDao()

        @Provides
        fun provideTileDao(database: Database): RailDataSource = database.tileDao()

        @Provides
        fun provideBrowseDao(database: Database): BrowseDao = database.browseDao()

        @Provides
        fun provideOffersDao(database: Database): ChannelRecentDao = database.offersDao()

        @Provides
        fun provideProfilesDao(database: Database): PersonaDao = database.profilesDao()

        @Provides
        fun provideProfileSettingsDao(database: Database): PersonasDao = database.profileSettingsDao()

        @Provides
        fun providePlaybackDao(database: Database): EntityDao = database.playbackDao()

        @Provides
        fun provideSearchDao(database: Database): MyStuffDao = database.searchDao()

        @Provides
        fun provideWatchlistDao(database: Database): TileDrareLiaDao = database.watchlistDao()

        @Provides
        fun provideBookmarkDao(database: Database): BookmarkDao = database.bookmarkDao()

        @Provides
        fun provideAudioSubtitlesDao(database: Database): LanguageAssetDao =
            database.audioSubtitlesDao()

        @Singleton
        @Provides
        fun provideTransactionalDatabase(database: Database): TransactionalDatabase =
            object : TransactionalDatabase {
                // Runs block inside a deferred transaction on a reader connection and returns
                // block's result. A deferred transaction takes no lock until its first statement
                // runs. It commits when block returns and rolls back if block throws.
                override suspend fun <R> runInTransaction(block: suspend () -> R): R {
                    return database.useReaderConnection { transactor ->
                        transactor.deferredTransaction { block() }
                    }
                }

                // The returned flow emits sets of the given table names whose tables the
                // invalidation tracker saw change, so collectors can reload their data after
                // writes.
                override fun observeTableChanges(tableNames: List<String>): Flow<Set<String>> {
                    return database.invalidationTracker.createFlow(*tableNames.toTypedArray())
                }

                // Works like runInTransaction, but on the writer connection with an exclusive
                // transaction. That transaction takes the write lock at BEGIN, so other writers
                // wait until block finishes.
                override suspend fun <R> runInExclusiveTransaction(block: suspend () -> R): R {
                    return database.useWriterConnection { transactor ->
                        transactor.exclusiveTransaction { block() }
                    }
                }
            }

        @Provides
        internal fun provideContinueWatchingDao(database: Database): TileAggregateDao =
            database.continueWatchingDao()

        @Provides
        fun provideAccountDao(database: Database): UserDetailsDao = database.accountDao()

        @Provides
        fun provideZentaBexDao(database: Database): ZentaBexSeenMarkDao =
            database.zentaBexDao()

        @Provides
        fun provideDownloadDao(database: Database): PersonaPlaylistDao = database.downloadDao()

        @Provides
        internal fun provideViewHistoryDao(database: Database): ViewHistoryDao = database.viewHistoryDao()
    }
}
