package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlaylistEngine
import com.dortano.player.engine.PlayerEngine

/**
 * Prepares the playlist engine.
 *
 * @receiver the player engine to prepare the playlist engine for if it is of type [PlaylistEngine]
 * @param action the prepare action.
 */
internal suspend fun PlayerEngine.Prepare(action: PlayerEngineStore.Action.LifecycleAction.Prepare) {
    val playlistEngine = this as? PlaylistEngine ?: return
    // The action's index is passed straight through with no range check here.
    playlistEngine.preparePlaylist(index = action.index)
}
