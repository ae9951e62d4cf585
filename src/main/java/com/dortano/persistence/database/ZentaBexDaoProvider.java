package com.dortano.persistence.database;

import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao;
import com.newrelic.agent.android.instrumentation.Instrumented;
import dagger.internal.Preconditions;

@Instrumented
public final class ZentaBexDaoProvider implements zm0.c_2<ZentaBexSeenMarkDao> {
    /**
     * Returns a ZentaBexSeenMarkDao, despite the provider's vertical-feed name, from the given
     * Database.
     */
    public static ZentaBexSeenMarkDao provideZentaBexDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideZentaBexDao(database));
    }
}
