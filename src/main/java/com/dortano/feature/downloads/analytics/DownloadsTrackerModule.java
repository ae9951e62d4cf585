/*
 * Dagger module for downloads tracking. It binds an unscoped dispatcher that hands the tracker's
 * work to WorkManager through the delayed work handler. It also binds one shared persistent
 * tracker, built from the app scope, clock, lifecycle source, dispatchers, JSON and directory
 * storage, metric tracker and feature flags.
 */
package com.dortano.feature.downloads.analytics;

import androidx.work.WorkManager;
import app.features.FeatureFlags;
import app.work2.DelayedWorkHandler;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.lifecycle.app.AppLifecycleStateSource;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import tracking2.TrackingController;

/** The downloads tracker's dispatch work, which the bootstrap schedules. */
@Module
public final class DownloadsTrackerModule {
    /**
     * Static providers only, so no instance of the module is needed.
     */
    private DownloadsTrackerModule() {
    }

    /**
     * Unscoped: every injection gets a new scheduler, each wrapping the WorkManager and
     * DelayedWorkHandler it is given.
     */
    @Provides
    static DownloadsTrackerDispatcher provideDownloadsTrackerDispatcher(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new DownloadsTrackerDispatcherWorkScheduler(workManager, delayedWorkHandler);
    }

    /** Singleton: the tracker runs its work on one serial dispatcher so the markers file is updated in turn. */
    @Provides
    @Singleton
    static DownloadsPersistentTracker provideDownloadsPersistentTracker(CoroutineScope scope, Clock clock,
            AppLifecycleStateSource appLifecycle, DispatcherProvider dispatcherProvider, JsonObjectStorage storage,
            DirectoryProvider fileStorageProvider, TrackingController metricTracker, FeatureFlags featureFlags) {
        // Every collaborator is injected; the tracker builds none of its own, so tests can hand in
        // a fixed Clock or their own storage.
        return new DownloadsPersistentTrackerImpl(scope, clock, appLifecycle, dispatcherProvider, storage,
                fileStorageProvider, metricTracker, featureFlags);
    }
}
