package com.dortano.player.legacy.usecase

import chromecast.UpdateChromecastAccountDataUseCase
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.SelectAudioTrackUseCase

/**
 * Set the audio track.
 *
 * @property sessionControllerRepository [PlaybackController]
 * @property mediaPreferences [MediaPreferencesRepository]
 * @property updateChromecastAccountDataUseCase [UpdateChromecastAccountDataUseCase]
 */
internal class SetAudioTrackUseCaseImpl(
    private val sessionControllerRepository: PlaybackController,
    private val mediaPreferences: MediaPreferencesRepository,
    private val updateChromecastAccountDataUseCase: UpdateChromecastAccountDataUseCase,
) : SelectAudioTrackUseCase {

    /**
     * Set the audio track.
     *
     * @param id The id of the track to be selected
     * @param language The language of the track to be selected
     * @param hasAudioDescription Flag indicating if the audio track is selected as an audio description
     */
    override suspend fun selectAudioTrack(id: Int, language: String?, hasAudioDescription: Boolean?) {
        // The player switches track before the preference is saved, so a failed save still leaves
        // the new track playing.
        sessionControllerRepository.selectAudioTrack(id = id)
        // Only a successful save of the language preference pushes updated account data to
        // Chromecast; on failure that update is skipped.
        mediaPreferences.setAudioLanguage(language, hasAudioDescription).fold(
            ifRight = {
                updateChromecastAccountDataUseCase.execute()
            },
            ifLeft = {},
        )
    }
}
