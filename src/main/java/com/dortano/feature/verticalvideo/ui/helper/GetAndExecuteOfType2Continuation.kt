package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayableEngine
import com.dortano.player.engine.PlayerEngine

/**
 * Pauses the [PlayerEngine] if it is of type [PlayableEngine].
 *
 * @receiver the [PlayerEngine] instance to pause if it is of type [PlayableEngine].
 */
internal suspend fun PlayerEngine.PauseEngine() {
    // Only a PlayableEngine can pause; any other engine returns without doing anything.
    val playableEngine = this as? PlayableEngine ?: return
    playableEngine.pausePlayback()
}
