package app.player.session

import common.result.Result
import exception.CoreSdkException

/**
 * Loads the [PlayerSessionManager] used for video playback, or the [CoreSdkException] that prevented it.
 */
interface SessionLoader {
	/**
	 * Returns an error result instead of throwing when no session manager can be produced.
	 */
	suspend fun loadSession(): Result<PlayerSessionManager, CoreSdkException>
}
