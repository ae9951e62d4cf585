package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.localisation2.EntityDao;

@Instrumented
public final class EntityDaoProvider implements zm0.c_2<EntityDao> {
    /**
     * Takes the DAO from the given Database, so it shares that database.
     */
    public static EntityDao provideEntityDao(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.providePlaybackDao(database));
    }
}
