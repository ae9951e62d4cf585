/*
 * Provides ViewHistoryDao via DatabaseModule.INSTANCE.provideViewHistoryDao on the given Database;
 * Dagger's provides-check throws NullPointerException instead of letting a null be injected.
 */
package com.dortano.persistence.database;

import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao;
import com.newrelic.agent.android.instrumentation.Instrumented;
import dagger.internal.Preconditions;

@Instrumented
public final class ViewHistoryDaoProvider implements zm0.c_2<ViewHistoryDao> {
    public static ViewHistoryDao provideViewHistoryDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideViewHistoryDao(database));
    }
}
