/*
 * Looks up a subtitle language by code. It uses the repository's getLanguageByCode rather than the
 * ISO-code lookup that audio uses.
 */
package com.dortano.feature.audiosubtitles.usecase.subtitles

import app.language.Language
import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepository

public class SubtitleLanguageUseCaseImpl(private val repository: AudioSubtitlesRepository) : GetSubtitlesLanguageMatchUseCase {
    override suspend fun fetchLanguage(params: GetSubtitlesLanguageMatchUseCase.Input): Language? =
        params.code.normalizeLanguageCode()?.let {
            repository.getLanguageByCode(code = it)
        }

    /**
     * Empty codes and hyphenated codes such as "pt-BR" map to null, which skips the repository
     * call.
     */
    private fun String.normalizeLanguageCode(): String? =
        takeIf { it.isNotEmpty() && "-" !in it }
}
