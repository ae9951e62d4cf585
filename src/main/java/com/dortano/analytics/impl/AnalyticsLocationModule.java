package com.dortano.analytics.impl;

import com.dortano.analytics.api.LocationTracker;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

/** The one analytics location of the process: the screens write where the user is, the trackers read it. */
@Module
public final class AnalyticsLocationModule {
    private AnalyticsLocationModule() {
    }

    @Provides
    @Singleton
    static LocationTracker provideLocationTracker() {
        return new AnalyticsLocationRepositoryImpl();
    }
}
