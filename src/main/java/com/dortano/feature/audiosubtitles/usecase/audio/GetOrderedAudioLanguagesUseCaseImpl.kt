/*
 * Returns one snapshot of the repository's language flow. first() suspends until the flow emits,
 * and a null list becomes an empty list.
 */
package com.dortano.feature.audiosubtitles.usecase.audio

import app.language.Language
import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepository
import kotlinx.coroutines.flow.first

public class GetOrderedAudioLanguagesUseCaseImpl(
    private val repository: AudioSubtitlesRepository,
) : GetOrderedAudioLanguagesUseCase {
    override suspend fun invoke(): List<Language> =
        repository.observeLanguages().first().orEmpty()
}
