/*
 * Provides RailDataSource, a type from the browse DAO package, by calling
 * DatabaseModule.Companion.provideTileDao on the Database; a null result raises
 * NullPointerException rather than reaching injection sites.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.RailDataSource;
import dagger.internal.Preconditions;

@Instrumented
public final class RailDataSourceProvider implements zm0.c_2<RailDataSource> {
    public static RailDataSource provideRailDataSource(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideTileDao(database));
    }
}
