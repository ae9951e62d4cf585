/*
 * Toggles subtitles using only the Track.Subtitle entries of the current track list. An unset
 * entry that is not selected is picked first, and the id of the selected real track is passed to
 * restoreAudioLanguage. Otherwise the first real track's id goes through resolveLanguageId. The
 * chosen track's language code is then saved and its id is reported.
 */
package com.dortano.player.legacy.usecase

import app.audio.Track
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.player.analytics.subtitle.ToggleSubtitleEventUseCase
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.ClosePlayerUseCase
import kotlinx.coroutines.flow.I
import app.vibration.VibrationController

class ToggleSubtitleTrackUseCaseImpl(
    private val sessionControllerRepository: PlaybackController,
    private val mediaPreferences: MediaPreferencesRepository,
    private val getTrackMetaDataUseCase: AudioTracksUseCase,
    private val toggleSubtitleEventUseCase: ToggleSubtitleEventUseCase,
    private val vibrationHandler: VibrationController
) : ClosePlayerUseCase {

    override suspend fun execute() {
        // Vibrates for 200 whenever any subtitle is not unset, before a track is chosen.
        getTrackMetaDataUseCase()
            .I()
            .filterIsInstance<Track.Subtitle>()
            .also { subtitles ->
                if (subtitles.isNotEmpty() && subtitles.any { !it.isUnset }) vibrationHandler.vibrate(
                    duration = 200
                )
            }
            .also { tracks ->
                val disabledTrack = tracks.firstOrNull { it.isUnset && !it.isSelected }
                val lastEnabledTrack = tracks.firstOrNull { !it.isUnset && it.isSelected }
                val firstEnabledTrack = tracks.firstOrNull { !it.isUnset }

                // With neither candidate, return leaves execute because also is inline, so nothing
                // is saved or reported.
                val enabled: Track.Subtitle = disabledTrack ?: firstEnabledTrack ?: return
                // Example: [unset selected, A] gives disabledTrack null, so A's id is resolved. An
                // id that matches no track leaves enabledTrack null.
                val enabledTrack = if (enabled != disabledTrack) {
                    val languageId = sessionControllerRepository.resolveLanguageId(enabled.id)
                    tracks.find { it.id == languageId }
                } else {
                    sessionControllerRepository.restoreAudioLanguage(lastEnabledTrack?.id)

                    enabled
                }
                mediaPreferences.setSubtitleLanguage(enabledTrack?.languageCode)

                // -1111 is reported when no matching subtitle track was found
                toggleSubtitleEventUseCase.execute(ToggleSubtitleEventUseCase.Params(trackId = enabledTrack?.id ?: -1111))
            }
    }
}
