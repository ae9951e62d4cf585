/*
 * Prepares the playlist of this engine when it is a PlaylistEngine2, which is imported as
 * PlaylistEngine.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2 as PlaylistEngine

suspend fun PlayerEngine.getAndExecuteMediaEngine(){
    (this as? PlaylistEngine)?.let { engine ->
        engine.preparePlaylist()
    }
}
