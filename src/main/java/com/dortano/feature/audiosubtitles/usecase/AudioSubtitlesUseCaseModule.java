/*
 * Wires four unscoped use cases for Dagger, each taking the injected AudioSubtitlesRepository. Two
 * of them order the audio and subtitle language lists, and two find a language match. The ordering
 * and matching sides depend on nothing but that repository, so they share no state of their own in
 * this module.
 */
package com.dortano.feature.audiosubtitles.usecase;

import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepository;
import com.dortano.feature.audiosubtitles.usecase.audio.AudioLanguageUseCaseImpl;
import com.dortano.feature.audiosubtitles.usecase.audio.GetAudioLanguageMatchUseCase;
import com.dortano.feature.audiosubtitles.usecase.audio.GetOrderedAudioLanguagesUseCase;
import com.dortano.feature.audiosubtitles.usecase.audio.GetOrderedAudioLanguagesUseCaseImpl;
import com.dortano.feature.audiosubtitles.usecase.subtitles.GetOrderedSubtitleLanguagesUseCase;
import com.dortano.feature.audiosubtitles.usecase.subtitles.GetOrderedSubtitleLanguagesUseCaseImpl;
import com.dortano.feature.audiosubtitles.usecase.subtitles.GetSubtitlesLanguageMatchUseCase;
import com.dortano.feature.audiosubtitles.usecase.subtitles.SubtitleLanguageUseCaseImpl;

import dagger.Module;
import dagger.Provides;

/** The audio and subtitle languages, as the player's track builders order and match them. */
@Module
public final class AudioSubtitlesUseCaseModule {
    /**
     * Holds only static providers, so the class is never instantiated.
     */
    private AudioSubtitlesUseCaseModule() {
    }

    @Provides
    static GetOrderedAudioLanguagesUseCase provideGetOrderedAudioLanguagesUseCase(AudioSubtitlesRepository repository) {
        return new GetOrderedAudioLanguagesUseCaseImpl(repository);
    }

    @Provides
    static GetOrderedSubtitleLanguagesUseCase provideGetOrderedSubtitleLanguagesUseCase(
            AudioSubtitlesRepository repository) {
        return new GetOrderedSubtitleLanguagesUseCaseImpl(repository);
    }

    /**
     * GetAudioLanguageMatchUseCase resolves to AudioLanguageUseCaseImpl, whose name differs from
     * the interface.
     */
    @Provides
    static GetAudioLanguageMatchUseCase provideGetAudioLanguageMatchUseCase(AudioSubtitlesRepository repository) {
        return new AudioLanguageUseCaseImpl(repository);
    }

    /**
     * GetSubtitlesLanguageMatchUseCase resolves to SubtitleLanguageUseCaseImpl, which follows the
     * same pattern as the audio matcher.
     */
    @Provides
    static GetSubtitlesLanguageMatchUseCase provideGetSubtitlesLanguageMatchUseCase(
            AudioSubtitlesRepository repository) {
        return new SubtitleLanguageUseCaseImpl(repository);
    }
}
