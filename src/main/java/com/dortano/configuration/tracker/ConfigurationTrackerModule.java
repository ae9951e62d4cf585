package com.dortano.configuration.tracker;

import app.appinfo.DeviceIdentity;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.configuration.tracker.store.ConfigurationEventFileDataSourceImpl;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.FileSystemProvider;
import com.dortano.persistence.files.JsonObjectFileStorage;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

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
            Json json) {
        return new ConfigurationTrackingImpl(scope, dispatcherProvider, userTracking,
                new ConfigurationEventFileDataSourceImpl(
                        new JsonObjectFileStorage(dispatcherProvider, FileSystemProvider.INSTANCE.getFileSystem(), json),
                        directoryProvider, applicationInfo));
    }
}
