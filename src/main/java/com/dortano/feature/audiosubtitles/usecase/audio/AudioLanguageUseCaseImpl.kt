/*
 * Looks up an audio language by code through the repository's ISO-code lookup, after filtering out
 * codes it won't pass on.
 */
package com.dortano.feature.audiosubtitles.usecase.audio

import app.language.Language
import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepository

public class AudioLanguageUseCaseImpl(
    private val repository: AudioSubtitlesRepository,
) : GetAudioLanguageMatchUseCase {

    override suspend fun fetchLanguage(params: GetAudioLanguageMatchUseCase.Params): Language? {
        val normalisedCode = params.code.normalizeLanguageCode()
        return normalisedCode?.let { repository.getLanguageByIsoCode(it) }
    }

    /**
     * "en" passes through, while "" and "en-US" become null, so fetchLanguage returns null without
     * calling the repository.
     */
    private fun String.normalizeLanguageCode(): String? =
        takeIf { it.isNotEmpty() && "-" !in it }
}
