package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import mystuff.data.MyStuffDao;

@Instrumented
public final class MyStuffDaoProvider implements zm0.c_2<MyStuffDao> {
    /**
     * Takes the DAO from the given Database, so it shares that database.
     */
    public static MyStuffDao provideMyStuffDao(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideSearchDao(database));
    }
}
