package app.player.mute

import com.dortano.player.repository.MuteStore

/**
 * This use case provides whether the main playback is muted or not.
 */
class IsMutedPlaybackUseCaseImpl (
        private val mutedStatusRepository: MuteStore
) : IsMutedPlaybackUseCase {
    override operator fun invoke(): Boolean {
        // Reads the flow's current value once and does not subscribe.
        return mutedStatusRepository.observeMuted().value
    }

}
