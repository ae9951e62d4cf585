/*
 * Each of the three unscoped providers builds a scheduler over the graph's WorkManager and
 * DelayedWorkHandler. Every injection therefore gets a new scheduler object, while the enqueued
 * work goes to the WorkManager instance that the graph supplies.
 */
package com.dortano.feature.account.worker;

import androidx.work.WorkManager;
import app.work2.DelayedWorkHandler;
import dagger.Module;
import dagger.Provides;

/** Binds the account work schedulers: the public-profile update, the entitlements refresh and the user details update. */
@Module
public final class AccountWorkModule {
    /**
     * Holds only static providers, so the class is never instantiated.
     */
    private AccountWorkModule() {
    }

    @Provides
    static UpdatePublicProfileScheduler provideUpdatePublicProfileScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new UpdatePublicProfileSchedulerImpl(workManager, delayedWorkHandler);
    }

    @Provides
    static EntitlementsRefreshWorkScheduler provideEntitlementsRefreshWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        // EntitlementsRefreshWorkScheduler resolves to EntitlementsRefreshSchedulerImpl.
        return new EntitlementsRefreshSchedulerImpl(workManager, delayedWorkHandler);
    }

    @Provides
    static UpdateUserDetailsWorkScheduler provideUpdateUserDetailsWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new UpdateUserDetailsSchedulerImpl(workManager, delayedWorkHandler);
    }
}
