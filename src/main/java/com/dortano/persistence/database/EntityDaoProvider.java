/*
 * Supplies the EntityDao by calling DatabaseModule.Companion.providePlaybackDao on the Database
 * and rejecting a null result with NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.localisation2.EntityDao;

import dagger.internal.Preconditions;

@Instrumented
public final class EntityDaoProvider implements zm0.c_2<EntityDao> {
    public static EntityDao provideEntityDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.providePlaybackDao(database));
    }
}
