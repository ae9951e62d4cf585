package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.profiles.db.dao.PersonaDao;

@Instrumented
public final class ProfilesDaoProvider implements zm0.c_2<PersonaDao> {
    /**
     * Returns a PersonaDao, despite the provider's profiles name.
     */
    public static PersonaDao provideProfilesDao(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideProfilesDao(database));
    }
}
