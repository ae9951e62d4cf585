package com.dortano.feature.bellero.worker;

import androidx.work.WorkManager;
import app.work2.DelayedWorkHandler;
import dagger.Module;
import dagger.Provides;

/** The rating logo's update work, which the rating logo's version handler schedules. */
@Module
public final class RatingLogoWorkModule {
    private RatingLogoWorkModule() {
    }

    @Provides
    static UpdateRatingLogoWorkScheduler provideUpdateRatingLogoWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new UpdateRatingLogoWorkSchedulerImpl(workManager, delayedWorkHandler);
    }
}
