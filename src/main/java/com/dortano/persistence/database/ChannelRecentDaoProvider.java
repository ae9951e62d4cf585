package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;

import channel.recent.ChannelRecentDao;

@Instrumented
public final class ChannelRecentDaoProvider implements zm0.c_2<ChannelRecentDao> {
    /**
     * Delegates to DatabaseModule; the DAO is bound to the Database passed in.
     */
    public static ChannelRecentDao provideChannelRecentDao(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideOffersDao(database));
    }
}
