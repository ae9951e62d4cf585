package com.dortano.feature.localisation.usecase;

import com.dortano.feature.localisation.repository.LocaleRepository;
import dagger.Module;
import dagger.Provides;

/** Clears the current persona's locale (sign-out). */
@Module
public final class LocaleClearModule {
    private LocaleClearModule() {
    }

    @Provides
    static GetLocalisationUseCase provideGetLocalisationUseCase(LocaleRepository localeRepository) {
        return new ClearLocaleForCurrentPersonaUseCaseImpl(localeRepository);
    }
}
