/*
 * Dispatches an Activate command for the playlist's current index through the engine's playback
 * event dispatch.
 */
package com.dortano.player.engine

import com.dortano.player.engine.PlayerEngineImpl.Command.PlaylistCommand.Activate
import kotlinx.coroutines.CoroutineScope

class ScheduleCoroutine internal constructor(private val engine: PlayerEngineImpl) {
    suspend fun CoroutineScope.run() {
        engine.dispatchPlaybackEvent(Activate(engine.playlist.currentIndex))
    }

}
