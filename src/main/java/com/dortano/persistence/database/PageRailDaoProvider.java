/*
 * Hands the Database to the module's INSTANCE, not its Companion as most neighbours use, via
 * providePageRailDao and returns the PageRailDao, throwing NullPointerException on null.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.browse.db.dao.PageRailDao;
import dagger.internal.Preconditions;

@Instrumented
public final class PageRailDaoProvider implements zm0.c_2<PageRailDao> {
    public static PageRailDao providePageRailDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePageRailDao(database));
    }
}
