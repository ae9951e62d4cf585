/*
 * Supplies GetLocaleUseCase as the bootstrap localisation fetch, unscoped, built over the
 * singleton LocalisationProvider with the authentication check, the tracking controller and the
 * feature flags.
 */
package com.dortano.feature.localisation.usecase;

import app.features.FeatureFlags;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.localisation.repository.LocalisationProvider;
import dagger.Module;
import dagger.Provides;
import tracking2.TrackingController;

/** The localisation fetch that the bootstrap's localisation task runs. */
@Module
public final class LocalisationUseCaseModule {
    private LocalisationUseCaseModule() {
    }

    @Provides
    static GetLocaleUseCase provideGetLocaleUseCase(LocalisationProvider localisationRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, TrackingController metricTracker,
            FeatureFlags featureFlags) {
        // A new instance per injection; only the LocalisationProvider it wraps is shared.
        return new FetchLocalisationForBootstrapUseCaseImpl(localisationRepository, isUserAuthenticatedUseCase,
                metricTracker, featureFlags);
    }
}
