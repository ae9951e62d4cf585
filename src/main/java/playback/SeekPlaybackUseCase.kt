package playback

/**
 * Moves the playing session to a position, in milliseconds.
 */
interface SeekPlaybackUseCase {
    suspend operator fun invoke(params: Params)

    data class Params(val to: Long)
}
