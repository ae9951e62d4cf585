package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine

/**
 * Awaits the [PlayerEngine] becoming idle.
 */
internal suspend fun PlayerEngine.awaitIdleIfPossible() {
    // This suspends until the engine reports idle; it is called unconditionally, whatever the
    // engine type.
    val engine = this
    engine.awaitIdle()
}
