package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.BrowseDao;

@Instrumented
public final class BrowseDaoProvider implements zm0.c_2<BrowseDao> {
    /**
     * Takes the DAO from the given Database, so it shares that database's connection.
     */
    public static BrowseDao provideBrowseDao(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideBrowseDao(database));
    }
}
