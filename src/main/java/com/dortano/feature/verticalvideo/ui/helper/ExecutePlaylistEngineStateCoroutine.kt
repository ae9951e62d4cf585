/*
 * For a PlaylistEngine, checks one state snapshot: a paused session skips to the next item,
 * anything else prepares the playlist.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine
import kotlinx.coroutines.flow.first
import app.playback.SessionStatus

internal suspend fun ExecutePlaylistEngineStateCoroutine(engine: PlayerEngine) {
    when (engine) {
        is PlaylistEngine -> {
            val state = engine.state.first()
            // Only an exact match with Inactive.Paused skips; every other status prepares the
            // playlist.
            val isPaused = state.getSessionStatus() == SessionStatus.Inactive.Paused
            if (isPaused) {
                engine.skipToNext()
            } else {
                engine.preparePlaylist()
            }
        }
        else -> {
            // other engine types are left untouched
        }
    }
}
