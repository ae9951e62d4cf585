package app.player.session

import common.result.Result
import errors.SessionError

/**
 * Loads the [PlayerSessionManager] used for video playback, or the [SessionError] that prevented it.
 */
interface SessionLoader {
	/**
	 * Returns an error result instead of throwing when no session manager can be produced.
	 */
	suspend fun loadSession(): Result<PlayerSessionManager, SessionError>
}
