/*
 * Produces RefreshPolicyDao from DatabaseModule.Companion.providePageDao and the given Database,
 * with checkNotNullFromProvides throwing NullPointerException if the module returns null.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.RefreshPolicyDao;
import dagger.internal.Preconditions;

@Instrumented
public final class RefreshPolicyDaoProvider implements zm0.c_2<RefreshPolicyDao> {
    public static RefreshPolicyDao provideRefreshPolicyDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.providePageDao(database));
    }
}
