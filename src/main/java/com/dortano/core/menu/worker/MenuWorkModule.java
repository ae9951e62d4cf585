package com.dortano.core.menu.worker;

import androidx.work.WorkManager;
import app.work2.DelayedWorkHandler;
import dagger.Module;
import dagger.Provides;

/** Binds the menu refresh work scheduler that the bootstrap's work-scheduler task enqueues. */
@Module
public final class MenuWorkModule {
    private MenuWorkModule() {
    }

    @Provides
    static UpdateMenuWorkScheduler provideUpdateMenuWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new UpdateMenuWorkSchedulerImpl(workManager, delayedWorkHandler);
    }
}
