package com.dortano.appsettings.usecase;

import app.features.FeatureFlags;
import configs.Configs;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

/**
 * The scheduled-events check the app settings repository asks before refreshing: the detector
 * reads the events from the settings it is given (or, lazily, from the current config).
 */
@Module
public final class ScheduledEventsModule {
    private ScheduledEventsModule() {
    }

    @Provides
    static ScheduledEventsManager provideScheduledEventsManager(Lazy<FeatureFlags> featureFlags, Lazy<Configs> configs) {
        return new ScheduledEventDetectorImpl(featureFlags::get, configs::get);
    }

    /** The same detector, asked whether a scheduled event is ongoing by the current config. */
    @Provides
    static ScheduledEventDetector provideScheduledEventDetector(Lazy<FeatureFlags> featureFlags, Lazy<Configs> configs) {
        return new ScheduledEventDetectorImpl(featureFlags::get, configs::get);
    }
}
