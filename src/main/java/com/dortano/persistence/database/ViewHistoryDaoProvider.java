package com.dortano.persistence.database;

import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ViewHistoryDaoProvider implements zm0.c_2<ViewHistoryDao> {
    /**
     * Takes the DAO from the given Database, so it shares that database's connection.
     */
    public static ViewHistoryDao provideViewHistoryDao(Database database) {
        return zm0.f_2.d(DatabaseModule.INSTANCE.provideViewHistoryDao(database));
    }
}
