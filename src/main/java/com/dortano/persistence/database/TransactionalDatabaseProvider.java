package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import db.transactions.TransactionalDatabase;

@Instrumented
public final class TransactionalDatabaseProvider implements zm0.c_2<TransactionalDatabase> {
    /**
     * The transactional wrapper is built over the same Database the DAOs come from.
     */
    public static TransactionalDatabase provideTransactionalDatabase(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideTransactionalDatabase(database));
    }
}
