/*
 * Contract for refreshing audio and subtitle languages, reporting only success or failure.
 */
package com.dortano.feature.audiosubtitles.usecase

import common.result.Result

public interface FetchFreshAudioAndSubtitlesUseCase {
    public suspend operator fun invoke(): Result<Unit, Throwable>
}
