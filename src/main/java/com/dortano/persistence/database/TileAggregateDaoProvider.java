/*
 * Returns TileAggregateDao from DatabaseModule.INSTANCE.provideTileAggregateDao given the
 * Database; like every provider method here it is static, so no provider instance is needed, and
 * null throws NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.TileAggregateDao;
import dagger.internal.Preconditions;

@Instrumented
public final class TileAggregateDaoProvider implements zm0.c_2<TileAggregateDao> {
    public static TileAggregateDao provideTileAggregateDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTileAggregateDao(database));
    }
}
