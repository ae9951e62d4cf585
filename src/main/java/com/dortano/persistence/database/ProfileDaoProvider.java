/*
 * Obtains ProfileDao through DatabaseModule.INSTANCE.provideProfileDao with the given Database; it
 * is a separate binding from the PersonaDao of ProfilesDaoProvider, and null throws
 * NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.profiles.db.dao.ProfileDao;
import dagger.internal.Preconditions;

@Instrumented
public final class ProfileDaoProvider implements zm0.c_2<ProfileDao> {
    public static ProfileDao provideProfileDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProfileDao(database));
    }
}
