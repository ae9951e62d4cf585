/*
 * Dagger module that binds ClearVeldeTroFlagUseCase to a ClearVeldeTroFlagUseCaseImpl over the
 * injected UserVeldeTroFlaggedRepository, through a static provider, so Dagger never needs an
 * instance of the module.
 */
package com.galratec.feature.veldetro.usecase;

import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository;
import dagger.Module;
import dagger.Provides;

/** Clears the stored VeldeTro flag (sign-out). */
@Module
public final class ClearVeldeTroFlagModule {
    private ClearVeldeTroFlagModule() {
    }

    /**
     * The provider is unscoped, so each injection point gets its own ClearVeldeTroFlagUseCaseImpl.
     */
    @Provides
    static ClearVeldeTroFlagUseCase provideClearVeldeTroFlagUseCase(
            UserVeldeTroFlaggedRepository userVeldeTroFlaggedRepository) {
        return new ClearVeldeTroFlagUseCaseImpl(userVeldeTroFlaggedRepository);
    }
}
