/*
 * Supplies TileDrareLiaDao by handing the Database to
 * DatabaseModule.Companion.provideWatchlistDao; the result passes through
 * checkNotNullFromProvides, which throws NullPointerException on null.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.TileDrareLiaDao;
import dagger.internal.Preconditions;

@Instrumented
public final class TileDrareLiaDaoProvider implements zm0.c_2<TileDrareLiaDao> {
    public static TileDrareLiaDao provideTileDrareLiaDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideWatchlistDao(database));
    }
}
