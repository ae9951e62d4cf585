/*
 * Stores the requested mute flag in the mute store, which the read and observe use cases query,
 * and passes the same flag to the playback controller's setSubtitlesEnabled.
 */
package app.player.audio

import app.player.mute.MutePlaybackUseCase
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.repository.MuteStore

internal class MuteUseCaseImpl(
        private val sessionControllerRepository: PlaybackController,
        private val mutedStatusRepository: MuteStore
) :  MutePlaybackUseCase  {
    override operator fun invoke(
            params: MutePlaybackUseCase.Params
    ) {
        mutedStatusRepository.setMuted(params.setMuted)
        sessionControllerRepository.setSubtitlesEnabled(params.setMuted)
    }

}
