/*
 * Stops the playlist only when the engine is a PlaylistEngine2, imported here as PlaylistEngine;
 * other engines are ignored.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2 as PlaylistEngine

internal class PlayerEngineOperationFourth : suspend (PlayerEngine) -> Unit {

    override suspend fun invoke(playerEngine: PlayerEngine) {
        (playerEngine as? PlaylistEngine)?.stopPlaylist()
    }
}
