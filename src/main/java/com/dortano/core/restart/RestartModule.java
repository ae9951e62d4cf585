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

    /** What activities ask on creation: whether the process was recreated before the app started. */
    @Provides
    static RestartInterceptor provideRestartInterceptor(RestartHandler restartHandler) {
        return new RestartInterceptorImpl(restartHandler);
    }
}
