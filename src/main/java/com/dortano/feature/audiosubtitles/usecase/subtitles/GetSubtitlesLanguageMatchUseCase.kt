package com.dortano.feature.audiosubtitles.usecase.subtitles

import app.language.Language
import core.usecase.SuspendUseCaseWithParams

/**
 * Finds the app language for a subtitle track's language code when no exact match exists, or null.
 */
public interface GetSubtitlesLanguageMatchUseCase : SuspendUseCaseWithParams<Language?, GetSubtitlesLanguageMatchUseCase.Input> {
    public suspend fun fetchLanguage(params: Input): Language?

    override suspend fun invoke(params: Input): Language? = fetchLanguage(params)

    /** [code] is the language code the player reports for the track. */
    public data class Input(val code: String)
}
