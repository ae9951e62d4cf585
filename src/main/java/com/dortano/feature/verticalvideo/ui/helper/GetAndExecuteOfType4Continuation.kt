package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlaylistEngine
import com.dortano.player.engine.PlayerEngine

/**
 * Stops the playlist engine.
 *
 * @receiver the player engine to stop.
 */
internal suspend fun PlayerEngine.StopAndIdle() {
    // Non-PlaylistEngine receivers are skipped without being stopped.
    val playlistEngine = this as? PlaylistEngine ?: return
    playlistEngine.stopPlaylist()
}
