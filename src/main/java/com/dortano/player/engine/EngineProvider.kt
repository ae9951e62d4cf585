/*
 * Creates a PlayerEngine within a coroutine scope; the other parameters default to false or null,
 * so implementations choose fallbacks.
 */
package com.dortano.player.engine

import app.playback.Settings2
import com.dortano.player.controllers.AudioController
import kotlinx.coroutines.CoroutineScope

public interface EngineProvider {
    public fun createEngine(
        coroutineScope: CoroutineScope,
        usePlaylist: Boolean = false,
        audioController: AudioController? = null,
        settings: Settings2? = null,
    ): PlayerEngine
}
