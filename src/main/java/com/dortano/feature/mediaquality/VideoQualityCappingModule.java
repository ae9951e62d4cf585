/*
 * Provides the video quality provider, backed by the configs and the preferences DataStore, and
 * the use case that observes the cappings through that provider, which is also given the feature
 * flags.
 */
package com.dortano.feature.mediaquality;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.features.FeatureFlags;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/** The streaming quality cappings: the configured ones, with the chosen one kept in the preferences store. */
@Module
public final class VideoQualityCappingModule {
    private VideoQualityCappingModule() {
    }

    @Provides
    static VideoQualityProvider provideVideoQualityProvider(Configs configs, DataStore<Preferences> dataStore) {
        return new VideoQualityCappingRepositoryImpl(configs, dataStore);
    }

    @Provides
    static ObserveVideoQualityCappingsUseCase provideObserveVideoQualityCappingsUseCase(FeatureFlags featureFlags,
            VideoQualityProvider videoQualityCappingRepository) {
        // Nothing here is scoped, so each observe use case gets its own
        // VideoQualityCappingRepositoryImpl over the injected DataStore.
        return new ObserveVideoQualityCappingsUseCaseImpl(featureFlags, videoQualityCappingRepository);
    }
}
