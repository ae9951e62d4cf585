package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine

/**
 * An engine without PlaybackLifecycle is silently left running, with no error.
 */
suspend fun PlayerEngine.getAndExecuteOfTypeOperation(){
    // Only engines that support pause/resume are paused.
    (this as? PlaybackLifecycle)?.let { engine ->
        engine.pausePlayback()
    }
}
