/*
 * Provides the media preferences repository over a store that is given the current persona use
 * case, the accessibility update operation, the feature flags and a LanguageMapper. Neither
 * binding is scoped, so each repository gets its own store.
 */
package com.dortano.feature.mediapreferences;

import app.features.FeatureFlags;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import profile.ops.UpdateAccessibility;

/** The current persona's audio and subtitle language preferences, read from and written to its accessibility settings. */
@Module
public final class MediaPreferencesModule {
    private MediaPreferencesModule() {
    }

    @Provides
    static MediaPreferencesRepository provideMediaPreferencesRepository(MediaPreferencesStore mediaPreferencesStore) {
        return new MediaPreferencesRepositoryImpl(mediaPreferencesStore);
    }

    @Provides
    static MediaPreferencesStore provideMediaPreferencesStore(GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            UpdateAccessibility editPersonaAccessibilityUseCase, FeatureFlags featureFlags, Configs configs) {
        // The configs reach the store only through this LanguageMapper, which is created per call
        // here rather than injected.
        return new MediaPreferencesStoreImpl(getCurrentPersonaUseCase, editPersonaAccessibilityUseCase, featureFlags,
                new LanguageMapper(configs));
    }
}
