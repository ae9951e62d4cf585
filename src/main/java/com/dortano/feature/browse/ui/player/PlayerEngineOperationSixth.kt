/*
 * Clears the playlist when the engine is a PlaylistEngine, not the PlaylistEngine2 the sibling
 * operations cast to; others are skipped.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine

internal class PlayerEngineOperationSixth : suspend (PlayerEngine) -> Unit {

    override suspend fun invoke(playerEngine: PlayerEngine) {
        (playerEngine as? PlaylistEngine)?.clearPlaylist()
    }
}
