package com.dortano.persistence.database;

import android.content.Context;

import androidx.room.Room;

import app.browse.converter.EntityListCodec;
import app.browse.migration.BrowseDatabaseMigrationsKt;
import app.browse.migration.BrowseMigration20To21;
import app.browse.migration.BrowseMigration22To23;
import app.browse.migration.BrowseMigration24To25;
import app.browse.migration.BrowseMigrations;
import app.localisation2.EntityDao;
import app.persistence.EntityJsonMapper;
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao;
import com.dortano.feature.profiles.db.dao.PersonaDao;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import db.transactions.TransactionalDatabase;

import javax.inject.Singleton;

import kotlinx.serialization.json.Json;
import persistence.json.PersonaJsonStore;

/**
 * The app's main Room database ("main-db") and the DAOs taken from it. One database instance, so
 * every DAO shares one connection pool and one invalidation tracker.
 */
@Module
public final class MainDatabaseModule {

    private MainDatabaseModule() {
    }

    @Provides
    @Singleton
    static Database provideDatabase(@ApplicationContext Context context, Json json) {
        // Room picks migrations by start and end version; these are the ones DatabaseModule lists.
        // The DAOs' column codecs are the converters Database_Impl names as required; Room does
        // not open the database without each of them.
        return Room.databaseBuilder(context, Database.class, "main-db")
                .addTypeConverter(new EntityListCodec(json))
                .addTypeConverter(new PersonaJsonStore(json))
                .addTypeConverter(new EntityJsonMapper(json))
                .addMigrations(
                        BrowseDatabaseMigrationsKt.getMigration(),
                        BrowseMigration20To21.INSTANCE.getMigration(),
                        BrowseMigration22To23.INSTANCE.getMigration(),
                        BrowseMigration24To25.INSTANCE.getMigration(),
                        BrowseMigrations.INSTANCE.getBrowseMigration())
                .build();
    }

    /** Room transactions and table-change flows over the same database, as DatabaseModule builds them. */
    @Provides
    @Singleton
    static TransactionalDatabase provideTransactionalDatabase(Database database) {
        return DatabaseModule.Companion.provideTransactionalDatabase(database);
    }

    @Provides
    static EntityDao provideEntityDao(Database database) {
        return database.playbackDao();
    }

    @Provides
    static PersonaDao providePersonaDao(Database database) {
        return database.profilesDao();
    }

    @Provides
    static PersonaPlaylistDao providePersonaPlaylistDao(Database database) {
        return database.downloadDao();
    }
}
