package com.dortano.feature.profiles.persona.usecase;

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import com.dortano.feature.profiles.persona.PersonaUrlProvider;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import dagger.Module;
import dagger.Provides;

/**
 * What Who's Watching asks of the personas: the cached list, selecting one (with its PIN), whether
 * a profile may be created and whether that needs the PIN, and the account holder.
 */
@Module
public final class ProfileSelectModule {
    private ProfileSelectModule() {
    }

    @Provides
    static PersonaListUseCase providePersonaListUseCase(PersonaRepository personaRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        return new GetCacheOnlyAllPersonasUseCaseImpl(personaRepository, isUserAuthenticatedUseCase);
    }

    @Provides
    static GetPersonaForSelectUseCase provideGetPersonaForSelectUseCase(PersonaRepository personaRepository,
            PersonaUrlProvider personaUrlProvider) {
        return new GetPersonaForSelectUseCaseImpl(personaRepository, personaUrlProvider);
    }

    @Provides
    static AllowProfileCreationUseCase provideAllowProfileCreationUseCase(
            CurrentPersonaRepository currentPersonaRepository, PersonaRepository personaRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        return new GetAllowProfileCreationUseCaseImpl(currentPersonaRepository, personaRepository,
                isUserAuthenticatedUseCase);
    }

    @Provides
    static GetAccountHolderUseCase provideGetAccountHolderUseCase(CurrentPersonaRepository currentPersonaRepository,
            PersonaRepository personaRepository, IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        return new GetAccountHolderUseCaseImpl(currentPersonaRepository, personaRepository,
                isUserAuthenticatedUseCase);
    }

    @Provides
    static IsCreatePersonaPinProtected provideIsCreatePersonaPinProtected(PersonaUrlProvider personaUrlProvider) {
        return new IsCreatePersonaPinProtectedImpl(personaUrlProvider);
    }
}
