package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao;

@Instrumented
public final class PersonaPlaylistDaoProvider implements zm0.c_2<PersonaPlaylistDao> {
    /**
     * Takes the DAO from the given Database, so it shares that database's connection and lifetime.
     */
    public static PersonaPlaylistDao providePersonaPlaylistDao(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideDownloadDao(database));
    }
}
