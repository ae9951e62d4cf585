package com.dortano.feature.profiles.persona.usecase;

import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import dagger.Module;
import dagger.Provides;

/** Binds the implementations of this package that the application's component hands on. */
@Module
public final class PersonaUseCaseModule {
    private PersonaUseCaseModule() {
    }

    @Provides
    static IsFailoverCacheOnlyUseCase provideIsFailoverCacheOnlyUseCase(PersonaRepository personaRepository) {
        return new IsFailoverCacheOnlyUseCaseImpl(personaRepository);
    }
}
