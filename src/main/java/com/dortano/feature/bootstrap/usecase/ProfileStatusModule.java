package com.dortano.feature.bootstrap.usecase;

import dagger.Module;
import dagger.Provides;

/** The baseline profile status and the APK optimization info that the profile verifier worker reports. */
@Module
public final class ProfileStatusModule {
    private ProfileStatusModule() {
    }

    @Provides
    static GetProfileStatusUseCase provideGetProfileStatusUseCase() {
        return new GetProfileStatusUseCase();
    }

    @Provides
    static ApkOptimizationLogger provideApkOptimizationLogger() {
        return new ApkOptimizationLogger();
    }
}
