/*
 * Supplies the PersonaDao, not ProfileDao, from DatabaseModule.Companion.provideProfilesDao
 * applied to the Database; a null DAO is rejected with NullPointerException by
 * checkNotNullFromProvides.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.profiles.db.dao.PersonaDao;
import dagger.internal.Preconditions;

@Instrumented
public final class ProfilesDaoProvider implements zm0.c_2<PersonaDao> {
    public static PersonaDao provideProfilesDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideProfilesDao(database));
    }
}
