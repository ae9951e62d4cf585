package com.dortano.feature.audiosubtitles.usecase.audio

import app.language.Language
import core.usecase.SuspendUseCaseWithParams

/**
 * Finds the app language for an audio track's language code when no exact match exists, or null.
 */
public interface GetAudioLanguageMatchUseCase : SuspendUseCaseWithParams<Language?, GetAudioLanguageMatchUseCase.Params> {
    public suspend fun fetchLanguage(params: Params): Language?

    override suspend fun invoke(params: Params): Language? = fetchLanguage(params)

    /** [code] is the language code the player reports for the track. */
    public data class Params(val code: String)
}
