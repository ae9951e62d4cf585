/*
 * Stops the playlist when the engine is a PlaylistEngine2; any other engine is left untouched.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2

private class PlaylistDeactivateContinuation {
    suspend operator fun invoke(engine: PlayerEngine) {
        val playlist = engine as? PlaylistEngine2 ?: return
        playlist.stopPlaylist()
    }
}
