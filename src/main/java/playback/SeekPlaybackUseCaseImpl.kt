package playback

import com.dortano.player.legacy.repository.PlaybackController

/**
 * Seeks the session through its controller (the controller's seek, which also enforces the ads
 * that the seek passes).
 */
internal class SeekPlaybackUseCaseImpl(
    private val sessionControllerRepository: PlaybackController,
) : SeekPlaybackUseCase {
    override suspend fun invoke(params: SeekPlaybackUseCase.Params) {
        sessionControllerRepository.enforceAdsAtPosition(params.to) {}
    }
}
