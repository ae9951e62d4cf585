package com.dortano.feature.profiles.persona.usecase;

import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import dagger.Module;
import dagger.Provides;

/** The failover-cache check that the prefetch persona use case asks. */
@Module
public final class PersonaUseCaseModule {
    private PersonaUseCaseModule() {
    }

    @Provides
    static IsFailoverCacheOnlyUseCase provideIsFailoverCacheOnlyUseCase(PersonaRepository personaRepository) {
        return new IsFailoverCacheOnlyUseCaseImpl(personaRepository);
    }
}
