/*
 * Returns one snapshot from observeAvailableLanguages. first() suspends until the first emission,
 * and orEmpty() turns null into an empty list.
 */
package com.dortano.feature.audiosubtitles.usecase.subtitles

import app.language.Language
import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepository
import kotlinx.coroutines.flow.first

public class GetOrderedSubtitleLanguagesUseCaseImpl(
    private val repository: AudioSubtitlesRepository,
) : GetOrderedSubtitleLanguagesUseCase {

    override suspend fun invoke(): List<Language> = repository.observeAvailableLanguages().first().orEmpty()
}
