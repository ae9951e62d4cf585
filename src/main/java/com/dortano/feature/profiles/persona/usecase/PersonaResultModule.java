/*
 * Builds the fresh fetch of one persona and the PersonaUrlProvider it needs. Both rest on
 * PersonaRepository, and the URL provider also reads the current persona from its database source.
 */
package com.dortano.feature.profiles.persona.usecase;

import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource;
import com.dortano.feature.profiles.persona.PersonaUrlProvider;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;

import dagger.Module;
import dagger.Provides;

/**
 * The fresh fetch of one persona, which the post-authentication persona update asks, and the persona links'
 * URLs that it reads.
 */
@Module
public final class PersonaResultModule {
    private PersonaResultModule() {
    }

    @Provides
    static GetPersonaResultUseCase provideGetPersonaResultUseCase(PersonaRepository personaRepository,
            PersonaUrlProvider personaUrlProvider) {
        // GetPersonaResultUseCase is served by GetFreshEditingPersonaUseCaseImpl.
        return new GetFreshEditingPersonaUseCaseImpl(personaRepository, personaUrlProvider);
    }

    @Provides
    static PersonaUrlProvider providePersonaUrlProvider(
            CurrentPersonaDatabaseDataSource currentPersonaDatabaseDataSource, PersonaRepository personaRepository) {
        // Unscoped, so each consumer gets its own provider instance.
        return new PersonaUrlProvider(currentPersonaDatabaseDataSource, personaRepository);
    }
}
