package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlaylistEngine
import com.dortano.player.engine.PlayerEngine

/**
 * Initializes the playlist engine.
 *
 * @receiver the player engine to initialize the playlist engine for if it is of type [PlaylistEngine]
 * @param action the initialize action.
 */
internal suspend fun PlayerEngine.Initialize(action: PlayerEngineStore.Action.LifecycleAction.Initialize) {
    // Only a PlaylistEngine is initialized; for any other engine the action index is ignored.
    val playlistEngine = this as? PlaylistEngine ?: return
    playlistEngine.initializePlaylist(index = action.index)
}
