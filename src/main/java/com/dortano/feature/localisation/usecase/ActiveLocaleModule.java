/*
 * Supplies three unscoped use cases, each a new thin object over the singleton LocaleRepository,
 * so the read, the update and the refresh all act on the same locale state.
 */
package com.dortano.feature.localisation.usecase;

import com.dortano.feature.localisation.repository.LocaleRepository;

import dagger.Module;
import dagger.Provides;

/** The active locale's read, update and refresh for the current persona, which a persona switch runs. */
@Module
public final class ActiveLocaleModule {
    private ActiveLocaleModule() {
    }

    /**
     * ResetLocalisationUseCase is bound to the refresh-for-current-persona implementation.
     */
    @Provides
    static ResetLocalisationUseCase provideResetLocalisationUseCase(LocaleRepository localeRepository) {
        return new RefreshLocaleForCurrentPersonaUseCaseImpl(localeRepository);
    }

    @Provides
    static UpdateActiveLocaleUseCase provideUpdateActiveLocaleUseCase(LocaleRepository localeRepository) {
        return new UpdateActiveLocaleUseCaseImpl(localeRepository);
    }

    @Provides
    static GetActiveLocaleUseCase provideGetActiveLocaleUseCase(LocaleRepository localeRepository) {
        return new GetActiveLocaleUseCaseImpl(localeRepository);
    }
}
