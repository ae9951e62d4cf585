/*
 * Supplies MyStuffDao by passing the Database to DatabaseModule.Companion.provideSearchDao;
 * checkNotNullFromProvides throws NullPointerException if that returns null.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import mystuff.data.MyStuffDao;

@Instrumented
public final class MyStuffDaoProvider implements zm0.c_2<MyStuffDao> {
    public static MyStuffDao provideMyStuffDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideSearchDao(database));
    }
}
