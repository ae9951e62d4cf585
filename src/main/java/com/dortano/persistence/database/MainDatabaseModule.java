package com.dortano.persistence.database;

import android.content.Context;

import androidx.room.Room;

import app.browse.migration.BrowseDatabaseMigrationsKt;
import app.browse.migration.BrowseMigration20To21;
import app.browse.migration.BrowseMigration22To23;
import app.browse.migration.BrowseMigration24To25;
import app.browse.migration.BrowseMigrations;
import app.localisation2.EntityDao;
import com.dortano.feature.profiles.db.dao.PersonaDao;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Singleton;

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
    static Database provideDatabase(@ApplicationContext Context context) {
        // Room picks migrations by start and end version; these are the ones DatabaseModule lists.
        return Room.databaseBuilder(context, Database.class, "main-db")
                .addMigrations(
                        BrowseDatabaseMigrationsKt.getMigration(),
                        BrowseMigration20To21.INSTANCE.getMigration(),
                        BrowseMigration22To23.INSTANCE.getMigration(),
                        BrowseMigration24To25.INSTANCE.getMigration(),
                        BrowseMigrations.INSTANCE.getBrowseMigration())
                .build();
    }

    @Provides
    static EntityDao provideEntityDao(Database database) {
        return database.playbackDao();
    }

    @Provides
    static PersonaDao providePersonaDao(Database database) {
        return database.profilesDao();
    }
}
