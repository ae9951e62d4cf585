package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine

/**
 * Engines without a playback lifecycle are left untouched by a stop.
 */
private suspend fun handleSingleStop(
    engine: PlayerEngine,
) {
    // Only engines with a playback lifecycle are paused
    if (engine is PlaybackLifecycle) {
        engine.pausePlayback()
    }
}
