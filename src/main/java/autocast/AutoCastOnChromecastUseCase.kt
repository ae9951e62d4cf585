package autocast

import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration

/**
 * Moves the playing session to a Chromecast once one connects; the returned flow does the work
 * while it is collected.
 */
interface AutoCastOnChromecastUseCase {
    operator fun invoke(params: Params): Flow<Unit>

    /**
     * What the player does around the hand-over: [onConnecting] when a connection starts (the
     * HUDs pause local playback), [onConnected] once it is made (they leave the player), and
     * [playbackPosition], read at connect time, where the receiver resumes.
     */
    class Params(
        val onConnecting: suspend () -> Unit,
        val onConnected: suspend () -> Unit,
        val playbackPosition: () -> Duration?,
    )
}
