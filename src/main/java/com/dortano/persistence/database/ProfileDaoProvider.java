package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.profiles.db.dao.ProfileDao;

@Instrumented
public final class ProfileDaoProvider implements zm0.c_2<ProfileDao> {
    /**
     * Returns ProfileDao, which is a different type from the PersonaDao of ProfilesDaoProvider.
     */
    public static ProfileDao provideProfileDao(Database database) {
        return zm0.f_2.d(DatabaseModule.INSTANCE.provideProfileDao(database));
    }
}
