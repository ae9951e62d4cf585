package com.dortano.configuration.tracker;

import app.appinfo.DeviceIdentity;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.configuration.tracker.store.ConfigurationEventFileDataSourceImpl;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;

/**
 * Configuration tracking: download and restart-trigger events are kept in the AppSettings
 * metadata files and reported as the ConfigurationReport analytics event.
 */
@Module
public final class ConfigurationTrackerModule {
    private ConfigurationTrackerModule() {
    }

    /** Singleton: one tracker writes the metadata files. */
    @Provides
    @Singleton
    static ConfigurationTracker provideConfigurationTracker(
            CoroutineScope scope,
            DispatcherProvider dispatcherProvider,
            AnalyticsTracker userTracking,
            DirectoryProvider directoryProvider,
            DeviceIdentity applicationInfo,
            JsonObjectStorage jsonObjectStorage) {
        return new ConfigurationTrackingImpl(scope, dispatcherProvider, userTracking,
                new ConfigurationEventFileDataSourceImpl(
                        jsonObjectStorage, directoryProvider, applicationInfo));
    }
}
