package com.dortano.feature.profiles.persona.usecase;

import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import dagger.Module;
import dagger.Provides;

/** Clears the stored personas and the current persona (sign-out). */
@Module
public final class ClearPersonasModule {
    private ClearPersonasModule() {
    }

    @Provides
    static ClearPersonasUseCase provideClearPersonasUseCase(PersonaRepository personaRepository,
            CurrentPersonaRepository currentPersonaRepository) {
        return new ClearPersonasUseCaseImpl(personaRepository, currentPersonaRepository);
    }
}
