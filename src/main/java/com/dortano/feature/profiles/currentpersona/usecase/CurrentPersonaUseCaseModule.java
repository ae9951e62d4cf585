package com.dortano.feature.profiles.currentpersona.usecase;

import com.dortano.feature.account.usecase.ObserveIsUserAuthenticatedUseCase;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import dagger.Module;
import dagger.Provides;

/** Binds the implementations of this package that the application's component hands on. */
@Module
public final class CurrentPersonaUseCaseModule {
    private CurrentPersonaUseCaseModule() {
    }

    @Provides
    static CurrentPersonaSource provideCurrentPersonaSource(CurrentPersonaRepository currentPersonaRepository,
            ObserveIsUserAuthenticatedUseCase observeIsUserAuthenticatedUseCase) {
        return new ObserveCurrentPersonaUseCaseImpl(currentPersonaRepository, observeIsUserAuthenticatedUseCase);
    }
}
