/*
 * Stops the playlist of the engine in one surface-to-engine map entry when that engine is a
 * playlist engine.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2 as PlaylistEngine
import com.dortano.ui.collections.player.PlayerSurfaceInfo

/**
 * PlaylistEngine here is PlaylistEngine2 under an import alias.
 */
suspend fun Map<PlayerSurfaceInfo, PlayerEngine>.forEachEntryMediaEngineCopy(entry: Map.Entry<PlayerSurfaceInfo, PlayerEngine>){
    // Only engines that manage a playlist are stopped.
    (entry.value as? PlaylistEngine)?.let { engine ->
        engine.stopPlaylist()
    }
}
