/*
 * Decides, for one surface-to-engine map entry, whether its engine should play or pause, based on
 * the surface the operation targets.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.ui.collections.player.PlayerSurfaceInfo

suspend fun Map<PlayerSurfaceInfo, PlayerEngine>.forEachEntryOperationFilter(entry: Map.Entry<PlayerSurfaceInfo, PlayerEngine>, op: PlayerOperation.OperationType){
    // Resume the engine on the targeted surface, pause every other one.
    (entry.value as? PlaybackLifecycle)?.let { engine ->
        if (entry.key == op.surfaceInfo) {
                engine.resumePlayback()
            } else {
                engine.pausePlayback()
            }
    }
}
