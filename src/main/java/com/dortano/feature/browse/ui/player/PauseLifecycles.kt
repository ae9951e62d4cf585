package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.ui.collections.player.PlayerSurfaceInfo

//region Lifecycle Extensions

/**
 * Pauses playback of the [entry]'s engine if it is a [PlaybackLifecycle].
 */
internal suspend fun pauseLifecycle(entry: Map.Entry<PlayerSurfaceInfo, PlayerEngine>) {
    // Only the engine is needed; the surface key is ignored.
    val (_, playerEngine) = entry
    // Engines that are not a PlaybackLifecycle are skipped silently, so calling this on every map
    // entry never fails.
    if (playerEngine is PlaybackLifecycle) playerEngine.pausePlayback()
}

//endregion
