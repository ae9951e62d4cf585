package app.player.mute

import com.dortano.player.repository.MuteStore
import kotlinx.coroutines.flow.Flow

/**
 * This use case provides an observable for the mute status of playback.
 * Observed result is whether the main playback is muted or not.
 */
class ObserveMutedPlaybackUseCaseImpl(
        private val mutedStatusRepository: MuteStore
) : ObserveMutedPlaybackUseCase {
    override operator fun invoke(): Flow<Boolean> {
        // Hands out the store's own flow, so every setMuted call reaches collectors.
        return mutedStatusRepository.observeMuted()
    }

}
