package com.dortano.feature.applogo.worker;

import androidx.work.WorkManager;
import app.work2.DelayedWorkHandler;
import dagger.Module;
import dagger.Provides;

/** Binds the app-logo refresh work scheduler that the bootstrap's work-scheduler task enqueues. */
@Module
public final class AppLogoWorkModule {
    private AppLogoWorkModule() {
    }

    @Provides
    static UpdateAppLogoWorkScheduler provideUpdateAppLogoWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new UpdateAppLogoWorkSchedulerImpl(workManager, delayedWorkHandler);
    }
}
