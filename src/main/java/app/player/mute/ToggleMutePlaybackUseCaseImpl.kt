package app.player.mute

/**
 * This use case is responsible for toggling the mute status of playback.
 */
class ToggleMutePlaybackUseCaseImpl(
        private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
        private val mutePlaybackUseCase: MutePlaybackUseCase

) : ToggleMutePlaybackUseCase {

    /**
     * Toggles the mute status of playback.
     */
    override operator fun invoke() {
        // Reads the current state, then writes its inverse through the mute use case.
        val isMuted = isMutedPlaybackUseCase.invoke()

        mutePlaybackUseCase.invoke(MutePlaybackUseCase.Params(!isMuted))
    }

}
