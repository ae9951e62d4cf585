package com.dortano.feature.downloads.analytics;

import androidx.work.WorkManager;
import app.work2.DelayedWorkHandler;
import dagger.Module;
import dagger.Provides;

/** The downloads tracker's dispatch work, which the bootstrap schedules. */
@Module
public final class DownloadsTrackerModule {
    private DownloadsTrackerModule() {
    }

    @Provides
    static DownloadsTrackerDispatcher provideDownloadsTrackerDispatcher(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new DownloadsTrackerDispatcherWorkScheduler(workManager, delayedWorkHandler);
    }
}
