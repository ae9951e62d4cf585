/*
 * Tells Dagger how to build the use case that restarts services when the language changes, handing
 * the fresh menu, app logo and audio-and-subtitle fetches and the OneTrustManager to its
 * implementation.
 */
package com.dortano.feature.profiles.languages.usecase;

import com.dortano.core.menu.usecase.FetchFreshMenuUseCase;
import com.dortano.feature.applogo.usecase.FetchFreshAppLogosUseCase;
import com.dortano.feature.audiosubtitles.usecase.FetchFreshAudioAndSubtitlesUseCase;
import com.dortano.lib.onetrust.OneTrustManager;

import dagger.Module;
import dagger.Provides;

/** The services restarted when a persona switch changes the language. */
@Module
public final class LanguageChangeModule {
    /**
     * Private, and every provider is static, so Dagger calls the providers without creating the
     * module.
     */
    private LanguageChangeModule() {
    }

    /**
     * Unscoped, so each injection point gets a new implementation.
     */
    @Provides
    static RestartServicesForLanguageChangeUseCase provideRestartServicesForLanguageChangeUseCase(
            FetchFreshMenuUseCase fetchFreshMenuUseCase, FetchFreshAppLogosUseCase fetchFreshAppLogosUseCase,
            FetchFreshAudioAndSubtitlesUseCase fetchFreshAudioAndSubtitlesUseCase, OneTrustManager oneTrustManager) {
        return new RestartServicesForLanguageChangeUseCaseImpl(fetchFreshMenuUseCase, fetchFreshAppLogosUseCase,
                fetchFreshAudioAndSubtitlesUseCase, oneTrustManager);
    }
}
