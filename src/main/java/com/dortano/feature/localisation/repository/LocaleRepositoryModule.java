package com.dortano.feature.localisation.repository;

import app.features.FeatureFlags;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the app's one LocaleRepository: the persona, localisation and device locales combined by
 * LocaleRepositoryImpl, which applies the chosen locale process-wide through DefaultLocaleUpdater.
 */
@Module
public final class LocaleRepositoryModule {
    private LocaleRepositoryModule() {
    }

    @Provides
    @Singleton
    static LocaleRepository provideLocaleRepository(
            LocalisationProvider localisationProvider,
            DispatcherProvider dispatcherProvider,
            FeatureFlags featureFlags,
            CurrentPersonaRepository currentPersonaRepository) {
        return new LocaleRepositoryImpl(
                localisationProvider,
                dispatcherProvider,
                featureFlags,
                currentPersonaRepository,
                new DefaultLocaleUpdater());
    }
}
