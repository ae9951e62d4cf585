/*
 * Contract for creating an engine from a coroutine scope, view holder, starting session state and
 * audio controller, optionally with playlist support.
 */
package com.dortano.player.engine

import app.playback.SessionState
import app.playback.ViewIdProvider
import com.dortano.player.controllers.AudioController
import kotlinx.coroutines.CoroutineScope

public interface PlaybackEngineFactory {
    public fun createEngine(
        coroutineScope: CoroutineScope,
        playerControllerHolder: ViewIdProvider,
        currentState: SessionState,
        audioController: AudioController,
        usePlaylist: Boolean,
    ): PlaybackEngine
}
