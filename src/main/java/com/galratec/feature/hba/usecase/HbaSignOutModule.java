package com.galratec.feature.hba.usecase;

import com.galratec.feature.hba.repository.HbaRepository;
import dagger.Module;
import dagger.Provides;

/** The HBA session's part of sign-out. */
@Module
public final class HbaSignOutModule {
    private HbaSignOutModule() {
    }

    @Provides
    static HandleHbaSignOutUseCase provideHandleHbaSignOutUseCase(HbaRepository repository) {
        return new HandleHbaSignOutUseCaseImpl(repository);
    }
}
