/*
 * Changes the active subtitle track, then stores the chosen language in media preferences and
 * refreshes Chromecast account data when that save succeeds.
 */
package com.dortano.player.legacy.usecase

import chromecast.UpdateChromecastAccountDataUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.SetTrackLanguageUseCase
import common.result.Result

@Instrumented
internal class SetSubtitleTrackUseCaseImpl(
    private val sessionControllerRepository: PlaybackController,
    private val mediaPreferences: MediaPreferencesRepository,
    private val updateChromecastAccountDataUseCase: UpdateChromecastAccountDataUseCase
) : SetTrackLanguageUseCase {

    override suspend fun invoke(params: SetTrackLanguageUseCase.Params) {
        // -1111 marks "no subtitle track"
        if (params.id == -1111) {
            sessionControllerRepository.restoreAudioLanguage(null)
        } else {
            sessionControllerRepository.selectSubtitleTrack(params.id)
        }
        val result = mediaPreferences.setSubtitleLanguage(params.language)
        // A non-Success result only skips the Chromecast update, and the track change above stays
        // in place.
        if (result is Result.Success) {
            updateChromecastAccountDataUseCase()
        }
    }
}
