/*
 * Wires the profile screens' use cases, all unscoped, onto PersonaRepository.
 * CurrentPersonaRepository, the authentication check or PersonaUrlProvider are added where a use
 * case takes them. PersonaListUseCase is itself an input: GetCachedPersona is built on it rather
 * than on the repository, so it sees only what the cache-only list emits. Creating, deleting and
 * editing a persona, and selecting one, all go through the URL provider as well as the repository.
 */
package com.dortano.feature.profiles.persona.usecase;

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import com.dortano.feature.profiles.persona.PersonaUrlProvider;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import dagger.Module;
import dagger.Provides;

/**
 * What the profile screens ask of the personas: the cached list and one of it, selecting one (with
 * its PIN, also checked offline), whether a profile may be created and whether that needs the PIN,
 * the account holder, and creating, reading for editing and deleting one.
 */
@Module
public final class ProfileSelectModule {
    /**
     * Never instantiated, because every provider is static.
     */
    private ProfileSelectModule() {
    }

    @Provides
    static PersonaListUseCase providePersonaListUseCase(PersonaRepository personaRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        // The list comes from GetCacheOnlyAllPersonasUseCaseImpl, which also takes the
        // authentication check.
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
        // Takes the current persona, the persona repository and the authentication check to decide
        // whether a profile may be created.
        return new GetAllowProfileCreationUseCaseImpl(currentPersonaRepository, personaRepository,
                isUserAuthenticatedUseCase);
    }

    @Provides
    static GetAccountHolderUseCase provideGetAccountHolderUseCase(CurrentPersonaRepository currentPersonaRepository,
            PersonaRepository personaRepository, IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        // The account holder is found from the same three inputs as the creation check.
        return new GetAccountHolderUseCaseImpl(currentPersonaRepository, personaRepository,
                isUserAuthenticatedUseCase);
    }

    @Provides
    static GetCachedPersona provideGetCachedPersona(PersonaListUseCase getCacheOnlyAllPersonasUseCase) {
        // Built on the PersonaListUseCase bound above, so a cached persona is looked up only among
        // what that cache-only list emits.
        return new GetCachedPersonaImpl(getCacheOnlyAllPersonasUseCase);
    }

    @Provides
    static PinValidationUseCase providePinValidationUseCase(CurrentPersonaRepository currentPersonaRepository,
            PersonaRepository personaRepository) {
        // PinValidationUseCase is served by VerifyProfilePinOfflineUseCaseImpl, which takes only
        // the two repositories and no URL provider.
        return new VerifyProfilePinOfflineUseCaseImpl(currentPersonaRepository, personaRepository);
    }

    @Provides
    static CreatePersonaUseCase provideCreatePersonaUseCase(PersonaRepository personaRepository,
            PersonaUrlProvider personaUrlProvider) {
        // Create, delete and edit each take PersonaUrlProvider as well as the repository.
        return new CreatePersonaUseCaseImpl(personaRepository, personaUrlProvider);
    }

    @Provides
    static DeletePersonaUseCase provideDeletePersonaUseCase(PersonaRepository personaRepository,
            PersonaUrlProvider personaUrlProvider) {
        return new DeletePersonaUseCaseImpl(personaRepository, personaUrlProvider);
    }

    @Provides
    static GetEditingPersonaUseCase provideGetEditingPersonaUseCase(PersonaRepository personaRepository,
            PersonaUrlProvider personaUrlProvider) {
        return new GetEditingPersonaUseCaseImpl(personaRepository, personaUrlProvider);
    }

    @Provides
    static IsCreatePersonaPinProtected provideIsCreatePersonaPinProtected(PersonaUrlProvider personaUrlProvider) {
        // Whether creating a persona needs the PIN is decided from the URL provider alone.
        return new IsCreatePersonaPinProtectedImpl(personaUrlProvider);
    }
}
