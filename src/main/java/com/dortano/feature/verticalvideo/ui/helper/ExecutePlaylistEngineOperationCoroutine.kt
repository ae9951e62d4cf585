/*
 * Clears the playlist when the given engine is a PlaylistEngine; any other engine type returns
 * without doing anything.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine

internal suspend fun ExecutePlaylistEngineOperationCoroutine(engine: PlayerEngine) {
    when (engine) {
        is PlaylistEngine -> engine.clearPlaylist()
        else -> {
            // other engine types are left untouched
        }
    }
}
