package com.dortano.ui.core.activity;

import com.dortano.feature.localisation.repository.LocaleRepository;
import com.dortano.feature.localisation.repository.LocalisationProvider;
import com.dortano.feature.localisation.usecase.GetCurrentLocaleUseCase;
import com.dortano.feature.localisation.usecase.GetCurrentLocaleUseCaseImpl;
import com.dortano.feature.localisation.usecase.GetTerritoryUseCase;
import com.dortano.feature.localisation.usecase.GetTerritoryUseCaseImpl;
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase;
import com.dortano.feature.localisation.usecase.LocaleFlowUseCaseImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Locale use cases: the selected locale (read when a context is wrapped), the locale as it changes,
 * and the cached territory.
 */
@Module
public final class LocaleModule {
    private LocaleModule() {
    }

    @Provides
    static GetCurrentLocaleUseCase provideGetCurrentLocaleUseCase(LocaleRepository localeRepository) {
        return new GetCurrentLocaleUseCaseImpl(localeRepository);
    }

    @Provides
    static LocaleFlowUseCase provideLocaleFlowUseCase(LocaleRepository localeRepository) {
        return new LocaleFlowUseCaseImpl(localeRepository);
    }

    @Provides
    static GetTerritoryUseCase provideGetTerritoryUseCase(LocalisationProvider localisationProvider) {
        return new GetTerritoryUseCaseImpl(localisationProvider);
    }
}
