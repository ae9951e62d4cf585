package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.RailDataSource;

@Instrumented
public final class RailDataSourceProvider implements zm0.c_2<RailDataSource> {
    /**
     * Returns a data source, not a DAO, taken from the given Database.
     */
    public static RailDataSource provideRailDataSource(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideTileDao(database));
    }
}
