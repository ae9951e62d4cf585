/*
 * Refreshes languages through the repository and reduces the outcome to success with Unit, or to
 * failure with the same error.
 */
package com.dortano.feature.audiosubtitles.usecase

import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepository
import common.result.Result

public class FetchFreshAudioSubtitlesUseCaseImpl(
    private val repository: AudioSubtitlesRepository,
) : FetchFreshAudioAndSubtitlesUseCase {
    override suspend fun invoke(): Result<Unit, Throwable> {
        // The fetched data is dropped here, so callers learn only whether the fetch worked.
        return when (val result = repository.fetchLanguages()) {
            is Result.Failure -> Result.Failure(result.error)
            is Result.Success -> Result.Success(Unit)
        }
    }
}
