package com.dortano.core.restart;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The app's restart state: config checks request a restart here and the process-kill check reads it.
 */
@Module
public final class RestartModule {
    private RestartModule() {
    }

    /** Singleton: one restart state for the whole app. */
    @Provides
    @Singleton
    static RestartController provideRestartController() {
        return new RestartStateHolder();
    }
}
