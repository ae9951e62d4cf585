package com.dortano.configuration.worker;

import androidx.work.WorkManager;

import app.work2.DelayedWorkHandler;
import app.work2.WorkTimeTracker;

import dagger.Module;
import dagger.Provides;

/**
 * The foreground config refresh: each controller the factory makes schedules the periodic
 * {@link UpdateConfigurationWorker} at the interval it is given.
 */
@Module
public final class ConfigurationWorkerModule {
    private ConfigurationWorkerModule() {
    }

    @Provides
    static ConfigurationWorkController.Factory provideConfigurationWorkControllerFactory(
            WorkManager workManager, WorkTimeTracker initialDelayHandler, DelayedWorkHandler delayedWorkHandler) {
        return configRefreshIntervalInMinutes -> new UpdateConfigurationForegroundWorker(
                workManager, initialDelayHandler, delayedWorkHandler, configRefreshIntervalInMinutes);
    }

    /** The config refresh after an app upgrade, which the app-update receiver enqueues and runs. */
    @Provides
    static UpgradeConfigurationTask provideUpgradeConfigurationTask(WorkManager workManager, DelayedWorkHandler delayedWorkHandler) {
        return new UpdateConfigurationOnUpgradeWorker(workManager, delayedWorkHandler);
    }
}
