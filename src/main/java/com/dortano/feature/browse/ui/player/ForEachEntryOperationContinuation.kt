/*
 * Pauses the engine in one surface-to-engine map entry when it implements PlaybackLifecycle, and
 * leaves any other engine untouched.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.ui.collections.player.PlayerSurfaceInfo

suspend fun Map<PlayerSurfaceInfo, PlayerEngine>.forEachEntryOperation(entry: Map.Entry<PlayerSurfaceInfo, PlayerEngine>){
    // Only engines that support pause/resume are paused.
    (entry.value as? PlaybackLifecycle)?.let { engine ->
        engine.pausePlayback()
    }
}
