/*
 * Derives a TransactionalDatabase from the Database through
 * DatabaseModule.Companion.provideTransactionalDatabase, so transaction users depend on the
 * Database binding; a null result throws NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import db.transactions.TransactionalDatabase;

@Instrumented
public final class TransactionalDatabaseProvider implements zm0.c_2<TransactionalDatabase> {
    public static TransactionalDatabase provideTransactionalDatabase(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideTransactionalDatabase(database));
    }
}
