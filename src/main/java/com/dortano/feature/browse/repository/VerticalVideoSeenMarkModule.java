/*
 * Binds PlaylistRepository to a VerticalVideoSeenMarkRepositoryImpl over a data source built from
 * the Clock and the PersonaPlaylistDao. Neither binding is scoped, so each injection builds a new
 * repository and a new data source.
 */
package com.dortano.feature.browse.repository;

import com.dortano.feature.browse.db.dao.PersonaPlaylistDao;
import com.dortano.feature.browse.db.datasource.VerticalVideoSeenMarkDataSource;
import com.dortano.feature.browse.db.datasource.VerticalVideoSeenMarkDataSourceImpl;

import dagger.Module;
import dagger.Provides;

import java.time.Clock;

/** The vertical video playlists' seen marks, kept in the browse database. */
@Module
public final class VerticalVideoSeenMarkModule {
    /**
     * Static providers only; the module is never instantiated.
     */
    private VerticalVideoSeenMarkModule() {
    }

    @Provides
    static PlaylistRepository providePlaylistRepository(VerticalVideoSeenMarkDataSource dataSource) {
        return new VerticalVideoSeenMarkRepositoryImpl(dataSource);
    }

    @Provides
    static VerticalVideoSeenMarkDataSource provideVerticalVideoSeenMarkDataSource(Clock clock,
            PersonaPlaylistDao verticalVideoSeenMarkDao) {
        return new VerticalVideoSeenMarkDataSourceImpl(clock, verticalVideoSeenMarkDao);
    }
}
