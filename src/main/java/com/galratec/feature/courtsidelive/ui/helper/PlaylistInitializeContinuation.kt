/*
 * Initializes the playlist when the engine is a PlaylistEngine2; other engines are ignored.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2

private class PlaylistInitializeContinuation {
    suspend operator fun invoke(engine: PlayerEngine) {
        val playlist = engine as? PlaylistEngine2 ?: return
        playlist.initializePlaylist()
    }
}
