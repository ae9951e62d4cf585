package app.work2;

import androidx.work.WorkManager;

import java.time.Clock;

import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * App-wide helpers for periodic work: one tracker of when each unique work last started (so the
 * next initial delay counts from it) and one holder of work that waits until it is activated.
 */
@Module
public final class WorkSchedulingModule {
    private WorkSchedulingModule() {
    }

    @Provides
    @Singleton
    static WorkTimeTracker provideWorkTimeTracker(Clock clock) {
        return new SystemWorkTimeTracker(clock);
    }

    @Provides
    @Singleton
    static DelayedWorkHandler provideDelayedWorkHandler(Provider<WorkManager> workManager) {
        return new DelayedWorkScheduler(workManager);
    }
}
