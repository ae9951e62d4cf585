/*
 * Gives Dagger a UserDetailsDao taken from the Database through
 * DatabaseModule.Companion.provideAccountDao, throwing NullPointerException instead of returning
 * null if the module yields none.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.account.db.dao.UserDetailsDao;
import dagger.internal.Preconditions;

@Instrumented
public final class AccountDaoProvider implements zm0.c_2<UserDetailsDao> {
    public static UserDetailsDao provideAccountDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideAccountDao(database));
    }
}
