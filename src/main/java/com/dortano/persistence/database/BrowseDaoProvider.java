/*
 * Resolves BrowseDao by passing the Database to DatabaseModule.Companion.provideBrowseDao, so a
 * Database instance is needed first; a null DAO fails with NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.BrowseDao;
import dagger.internal.Preconditions;

@Instrumented
public final class BrowseDaoProvider implements zm0.c_2<BrowseDao> {
    public static BrowseDao provideBrowseDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideBrowseDao(database));
    }
}
