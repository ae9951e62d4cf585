/*
 * Returns the PersonaPlaylistDao that DatabaseModule.Companion.provideDownloadDao produces from
 * the Database; checkNotNullFromProvides turns a null into NullPointerException, so injection
 * never receives null.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao;
import dagger.internal.Preconditions;

@Instrumented
public final class PersonaPlaylistDaoProvider implements zm0.c_2<PersonaPlaylistDao> {
    public static PersonaPlaylistDao providePersonaPlaylistDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideDownloadDao(database));
    }
}
