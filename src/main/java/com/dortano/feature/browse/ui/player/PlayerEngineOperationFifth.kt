/*
 * Prepares the playlist only when the engine is a PlaylistEngine2; the safe cast makes any other
 * engine a silent no-op.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2 as PlaylistEngine

internal class PlayerEngineOperationFifth : suspend (PlayerEngine) -> Unit {

    override suspend fun invoke(playerEngine: PlayerEngine) {
        (playerEngine as? PlaylistEngine)?.preparePlaylist()
    }
}
