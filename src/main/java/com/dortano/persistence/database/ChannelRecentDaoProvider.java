/*
 * Produces a ChannelRecentDao for injection; it comes from
 * DatabaseModule.Companion.provideOffersDao applied to the Database, and a null return throws
 * NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import channel.recent.ChannelRecentDao;

import dagger.internal.Preconditions;

@Instrumented
public final class ChannelRecentDaoProvider implements zm0.c_2<ChannelRecentDao> {
    public static ChannelRecentDao provideChannelRecentDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideOffersDao(database));
    }
}
