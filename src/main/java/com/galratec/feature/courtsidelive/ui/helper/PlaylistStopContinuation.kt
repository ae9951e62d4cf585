/*
 * Clears the playlist through clearPlaylist when the engine is a PlaylistEngine2; other engines
 * are left alone.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2

private class PlaylistStopContinuation {
    suspend operator fun invoke(engine: PlayerEngine) {
        val playlist = engine as? PlaylistEngine2 ?: return
        playlist.clearPlaylist()
    }
}
